/* Plain stand-in of the host platform: the login's SFTP settings (field bankFtpIp from bank_ftp_ip). */
package kd.ebg.receipt.common.framework.receipt.bank;

import lombok.Data;

@Data
public class BankFtpProperties {
    private String receiptAchieveWay;
    private String bankFtpIp;
    private String bankFtpPort;
    private String ftpPath;
    private String ftpUserName;
    private String ftpPassword;
    private String ftpCertPath;
}
