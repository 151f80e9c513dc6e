package kd.ebg.receipt.common.core.utils;

/** Plain stand-in of the host platform: error messages. */
public class ErrorMsgUtil {
    public static String getSFTPErrorMSG(String fileName, String reason) {
        return String.format("SFTP download of %s failed: %s", fileName, reason);
    }
}
