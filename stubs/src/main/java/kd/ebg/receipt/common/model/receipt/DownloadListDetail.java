/* Plain stand-in of the host platform: one receipt in a task's download list. */
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private String fileName;
    private String fileLink;
    private String receiptJson;
    private int uploadFlag;
}
