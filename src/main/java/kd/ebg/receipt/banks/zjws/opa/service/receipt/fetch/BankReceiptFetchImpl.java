/*
 * Builds the list of receipt entries for a task in the processing state, one per transaction the
 * bank reported for the account, date and currency. Rows of the task that were already uploaded
 * are indexed by file name, and each transaction gets a generated file name. A matching uploaded
 * row is reused with fresh JSON, while any other transaction triggers an apply call; the number it
 * returns forms the remote file link that the download step fetches. A failed apply stops the
 * whole task with an exception.
 */
package kd.ebg.receipt.banks.zjws.opa.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.api.BankReceiptApplyImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchImpl.class);
    /**
     * Filled by init at the start of each doBiz call.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }


    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request.getTaskStatus() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        /* 已上传成功的回单，按文件名放入 */
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            // Rows that have not yet been uploaded are not reused, so their transactions are
            // applied for again and get new rows.
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
        }
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        String bankCurrency = request.getHeader().getAcnt().getCurrency();
        List<DetailInfoOnReceipt> detailInfoList = FetchDataUtils.queryDetailFromReceipt(request.getBankVersionId(),
                request.getBankLoginId(), accNo, transDate, bankCurrency);
        // One counter map serves the whole loop, so repeated base names among these transactions
        // get numbered suffixes in list order.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(detailInfoList.size());
        List<DownloadListDetail> result = new ArrayList<>(detailInfoList.size());
        BankReceiptApplyImpl bankReceiptApply = new BankReceiptApplyImpl();
        // One request object is reused. Only its request string changes: it is set to each
        // transaction's serial number before the apply call.
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();
        bankReceiptRequest.setHeader(request.getHeader());
        for (DetailInfoOnReceipt detailInfoOnReceipt : detailInfoList) {
            String jsonStr = detailInfoOnReceipt.getJsonMap();
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            String acSrlNo = jsonObject.getString("acSrlNo");//流水号
            bankReceiptRequest.setRequestStr(acSrlNo);
            String cdFlag = jsonObject.getString("tradeInOutFla");
            String amount = jsonObject.getString("tradeAmt");
            String fileName = packFileName(accNo, transDateStr, cdFlag, amount, acSrlNo, countMap);
            // Reused rows keep their stored file link and only take the current transaction JSON;
            // no apply call is made for them.
            if (existMap.containsKey(fileName)) {
                DownloadListDetail downloadListDetail = existMap.get(fileName);
                downloadListDetail.setReceiptJson(jsonStr);
                result.add(downloadListDetail);
            } else {
                DownloadListDetail downloadListDetail = new DownloadListDetail();
                BankReceiptResponseEB receiptResponseEB = bankReceiptApply.doBiz(bankReceiptRequest);
                // If the apply call fails, the task fails, so that no receipt is left out.
                if (receiptResponseEB.getCode() == BankReceiptResponseEB.ResultEnum.SUCCESS.getCode()) {
                    String boNo = (String) receiptResponseEB.getData();
                    // For example, account A, a RECEIPT property value P and number N give
                    // "AP_N.pdf", the remote name BankReceiptDownloadImpl looks for.
                    String fileLink = String.format("%s%s_%s.pdf", accNo, PropertiesConstantsUtils.getValue("RECEIPT"), boNo);
                    downloadListDetail.setFileName(fileName);
                    downloadListDetail.setFileLink(fileLink);
                    downloadListDetail.setReceiptJson(jsonStr);
                    result.add(downloadListDetail);
                } else {
                    // Throwing discards every entry built so far for this task.
                    throw new ReceiptException(String.format(ResManager.loadKDString("回单申请失败:%s。",
                            "BankReceiptFetchImpl_0", "ebg-receipt-banks-zjws-opa", new Object[0]), acSrlNo));
                }
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Joins account, date, in/out flag, amount and serial number with FILE_SPLIT. The first time a
     * base name is seen it is stored with count 0 and gets no suffix. The second occurrence gives
     * count 1 and suffix "0001", and the third gives "0002"; each suffix is added after another
     * FILE_SPLIT, before ".pdf".
     */
    public String packFileName(String accNo,
                               String transDateStr,
                               String cdFlag,
                               String amount,
                               String serialNo,
                               Map<String, Integer> countMap) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(accNo).append(ZJWSOpaConstants.FILE_SPLIT);
        fileName.append(transDateStr).append(ZJWSOpaConstants.FILE_SPLIT);
        fileName.append(cdFlag).append(ZJWSOpaConstants.FILE_SPLIT);
        fileName.append(amount).append(ZJWSOpaConstants.FILE_SPLIT);
        fileName.append(serialNo);
        // The key is the base name without a suffix, so the count keeps rising across repeats.
        if (countMap.containsKey(fileName.toString())) {
            int recount = countMap.get(fileName.toString());
            countMap.put(fileName.toString(),recount + 1);
            fileName.append(ZJWSOpaConstants.FILE_SPLIT).append(String.format("%04d", recount  + 1));
        } else {
            countMap.put(fileName.toString(), 0);
        }
        fileName.append(".pdf");
        return fileName.toString();
    }

    /**
     * The descriptor methods return empty strings and isBreak returns true, none of them depending
     * on the request or on state.
     */
    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }

    public boolean isBreak() {
        return true;
    }
}
