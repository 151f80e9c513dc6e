/* Plain stand-in of the host platform: one call to the bank. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String requestStr = pack(request);
        ConnectionFactory connectionFactory = new ConnectionFactory();
        configFactory(connectionFactory);
        return parse(request, connectionFactory.send(requestStr));
    }
}
