/* Plain stand-in of the host platform: the result of a bank call. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
public class BankReceiptResponseEB {
    private int code;
    private Object data;

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(ResultEnum.SUCCESS.getCode(), data);
    }

    public static BankReceiptResponseEB fail() {
        return new BankReceiptResponseEB(ResultEnum.FAIL.getCode(), null);
    }

    @Getter
    @AllArgsConstructor
    public enum ResultEnum {
        SUCCESS(0), FAIL(1);
        private final int code;
    }
}
