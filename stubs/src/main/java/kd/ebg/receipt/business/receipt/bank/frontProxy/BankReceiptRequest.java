/* Plain stand-in of the host platform: a request to the bank's API. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptRequest {
    private String accNo;
    private LocalDate transDate;
    private BankHeader header;
    private String requestStr;
}
