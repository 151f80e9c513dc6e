package kd.ebg.receipt.banks.zjws.opa.constants;

/**
 * The version ID and short name that ZJWSMetaDataImpl and BankBusinessConfig set.
 */
public interface ZJWSOpaConstants {
    String BANK_VERSION_ID = "ZJWS_OPA";
    String BANK_SHORT_NAME = "ZJWS";
    String FILE_SPLIT = "_";
    /**
     * This business code is what BankReceiptApplyImpl.getBizCode passes to AntUtils.execute.
     */
    String RECEIPT_CODE = "ant.ebank.acdtl.bill.download.apply";

}
