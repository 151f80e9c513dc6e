/* Plain stand-in of the host platform: error messages. */
package kd.ebg.receipt.common.core.utils;

public class ErrorMsgUtil {
    public static String getSFTPErrorMSG(String fileName, String reason) {
        return String.format("SFTP download of %s failed: %s", fileName, reason);
    }
}
