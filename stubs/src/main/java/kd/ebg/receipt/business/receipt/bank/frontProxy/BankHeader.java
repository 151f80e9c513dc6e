/* Plain stand-in of the host platform: a request header with its account. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankHeader {
    private Acnt acnt;

    @Data
    @AllArgsConstructor
    public static class Acnt {
        private String currency;
    }
}
