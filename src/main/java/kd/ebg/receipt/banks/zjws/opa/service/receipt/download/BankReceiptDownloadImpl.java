/*
 * Downloads over SFTP the receipt files listed for a task in the downloading state, storing them
 * in one backup folder keyed by bank version, account and transaction date. doBiz loads the task's
 * detail rows, may open one shared channel, and calls download for each row in order. download may
 * open its own channel, fetches the remote file named by the row's file link from a folder named
 * after today's date, and renames it to the row's file name. A failed row is logged and left out
 * of the result without stopping the rest.
 */
package kd.ebg.receipt.banks.zjws.opa.service.receipt.download;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    /**
     * Set from the Spring context by init, which doBiz calls first; it is null until then.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }


    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request.getTaskStatus() != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        ChannelSftp sftp = null;
        String bankLogin = request.getBankLoginId();
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        BankFtpProperties bankFtpProperties = (BankFtpProperties) EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);
        // The shared channel is opened only when the receipt method is "sftp", the helper reports
        // the still-null channel as aborted, and there is at least one row. Otherwise sftp stays
        // null and download opens its own channel.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp") && SFTPUtils.getInstance().isAbort(sftp)
                && !downloadListDetails.isEmpty()) {
            sftp = SFTPUtils.getInstance().getSftp(bankLogin);
        }
        boolean isLastFile = false;
        List<DownloadListDetail> result = new ArrayList<>(downloadListDetails.size());
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        DownloadListDetail downloadListDetail;
        // The last index is flagged so that download closes the shared channel after the final
        // file, whether it succeeded or failed. With an empty list no channel is opened.
        for (int i = 0; i < downloadListDetails.size(); i++) {
            if (i == downloadListDetails.size() - 1) {
                isLastFile = true;
            }
            downloadListDetail = downloadListDetails.get(i);
            // Rows that fail are left out of result, yet the response is still success, so the
            // caller sees only the files that are on disk.
            if (download(downloadListDetail, bakFilePath, bankLogin, isLastFile, bankFtpProperties, sftp)) {
                result.add(downloadListDetail);
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }


    public boolean download(DownloadListDetail detail, String bakFilePath, String bankLogin, boolean isLastFile, BankFtpProperties bankFtpProperties, ChannelSftp sftp) {
        boolean result = true;
        String ftpPath = "/";
        // The remote folder uses today's date, not the transaction date, in yyyyMMdd form.
        String nowLocalPath = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String fileName = detail.getFileLink();
        ChannelSftp sharedSftp = sftp;
        try {
            // A file already stored under its final name counts as done, so reruns skip it without
            // touching SFTP; the finally block still runs and closes the channel on the last row.
            File receiptFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + detail.getFileName());
            if (receiptFile.exists()) {
                return true;
            }
            // If the passed channel is judged aborted, a new one is opened for this call alone.
            // The finally block closes it because it no longer equals sharedSftp.
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp(bankLogin);
            }
            ftpPath = bankFtpProperties.getFtpPath();
            // With no configured path the folder is "/" plus the date; with a path such as "recv"
            // it becomes "recv/" plus the date.
            ftpPath = EBGStringUtils.isEmpty(ftpPath) ? "/" + nowLocalPath
                    : ftpPath + "/" + nowLocalPath;
            result = SFTPUtils.getInstance().downloadSingleFile(ftpPath, fileName, bakFilePath,sftp);
            if (!result) {
                throw new ReceiptException(String.format(
                        ResManager.loadKDString("回单文件下载失败:%s。", "BankReceiptDownloadImpl_3",
                                "ebg-receipt-banks-cbhb-dc", new Object[0]),
                        detail.getFileLink()));
            } else {
                /* 将下载的文件重命名后放到bak目录下 */
                File file = FileCommonUtils.getFileByPath(bakFilePath + File.separator + detail.getFileLink());
                // The downloaded file keeps its remote name, the file link. If it is absent
                // despite a reported success, result becomes false without an exception, so
                // nothing is logged for it.
                if (file.exists()) {
                    FileCommonUtils.moveFile(file,bakFilePath,detail.getFileName());
                } else {
                    result = false;
                }
            }
        } catch (Throwable e) {
            // The exception thrown above for a failed download is also caught here, so every
            // failure is logged and yields false rather than propagating.
            String msg = ErrorMsgUtil.getSFTPErrorMSG(detail.getFileLink(), e.getMessage());
            logger.error(msg, e);
            return false;
        } finally {
            // Closes the channel after the final row, or a channel opened inside this call; a
            // shared channel stays open for the rows that follow.
            if(isLastFile || sftp != sharedSftp) {
                SFTPUtils.getInstance().close(sftp);
            }
        }
        return result;
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
