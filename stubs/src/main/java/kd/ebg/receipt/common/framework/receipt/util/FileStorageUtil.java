/* Plain stand-in of the host platform: receipts stand under the storage_root setting, else the working folder. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

import kd.ebg.egf.common.context.RequestContextUtils;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        File bak = new File(RequestContextUtils.getBankParameterValue("storage_root"), bankVersionId + File.separator + accNo + File.separator + date + File.separator + "bak");
        bak.mkdirs();
        return bak.getAbsolutePath();
    }
}
