package kd.ebg.receipt.business.receipt.atom;

/** Plain stand-in of the host platform: the base of receipt task handlers. */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
