package kd.ebg.receipt.common.framework.receipt.bank;

import lombok.Data;

/** Plain stand-in of the host platform: the login's SFTP settings; each field is filled from the login field of its name in snake case. */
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
