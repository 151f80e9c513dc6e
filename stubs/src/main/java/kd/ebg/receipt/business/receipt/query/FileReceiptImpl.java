package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Plain stand-in of the host platform: its receipt file query service, which no job here runs. */
public class FileReceiptImpl implements IBankService {
}
