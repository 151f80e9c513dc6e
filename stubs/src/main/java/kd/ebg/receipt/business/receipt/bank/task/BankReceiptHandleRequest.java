/* Plain stand-in of the host platform: a receipt task of one account and date. */
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import kd.ebg.receipt.business.receipt.bank.frontProxy.BankHeader;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptHandleRequest {
    private long taskId;
    private int taskStatus;
    private String bankLoginId;
    private String bankVersionId;
    private String accNo;
    private LocalDate transDate;
    private BankHeader header;
}
