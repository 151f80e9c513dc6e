package kd.ebg.receipt.common.framework.receipt.exception;

/** Plain stand-in of the host platform: a failed receipt job. */
public class ReceiptException extends RuntimeException {
    public ReceiptException(String message) {
        super(message);
    }
}
