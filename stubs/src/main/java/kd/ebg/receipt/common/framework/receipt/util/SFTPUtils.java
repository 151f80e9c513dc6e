/* Plain stand-in of the host platform: SFTP over JSch with the login's settings. */
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class SFTPUtils {
    public static SFTPUtils getInstance() {
        return new SFTPUtils();
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || !sftp.isConnected();
    }

    public ChannelSftp getSftp(String bankLoginId) {
        BankFtpProperties ftp = (BankFtpProperties) EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        try {
            JSch jsch = new JSch();
            if (EBGStringUtils.isNotEmpty(ftp.getFtpCertPath())) {
                jsch.addIdentity(ftp.getFtpCertPath());
            }
            Session session = jsch.getSession(ftp.getFtpUserName(), ftp.getBankFtpIp(), Integer.parseInt(ftp.getBankFtpPort()));
            session.setPassword(ftp.getFtpPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(10000);
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(10000);
            return sftp;
        } catch (JSchException e) {
            throw new ReceiptException("SFTP connection failed: " + e.getMessage());
        }
    }

    public boolean downloadSingleFile(String remoteDir, String fileName, String localDir, ChannelSftp sftp) {
        try {
            sftp.get(remoteDir + "/" + fileName, localDir + File.separator + fileName);
            return true;
        } catch (SftpException e) {
            return false;
        }
    }

    public void close(ChannelSftp sftp) {
        if (sftp != null) {
            try {
                sftp.getSession().disconnect();
            } catch (JSchException ignored) {
                // no session to close
            }
        }
    }
}
