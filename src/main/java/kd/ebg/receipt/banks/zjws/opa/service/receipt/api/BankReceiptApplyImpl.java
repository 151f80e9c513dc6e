/*
 * Builds and reads the apply request for the bill-download service code. pack turns a receipt
 * request into an XML body holding partner, account, currency and selected serial numbers, and
 * returns whatever AntUtils.execute yields for it; parse pulls boNo out of the reply body and
 * reports success only when it is non-empty. The endpoint URI also comes from AntUtils, so the
 * wire details sit there rather than here.
 */
package kd.ebg.receipt.banks.zjws.opa.service.receipt.api;

import com.google.common.collect.Lists;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.zjws.opa.ZJWSMetaDataImpl;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.utils.AntUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;

import org.jdom2.Element;

public class BankReceiptApplyImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return ZJWSOpaConstants.RECEIPT_CODE;
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        Element body = AntUtils.createBody();
        // partner is read from the login value saved under ZJWSMetaDataImpl.PARTNER_ID, so that
        // field must be filled in for the account.
        JDomUtils.addChild(body, "partner", RequestContextUtils.getBankParameterValue(ZJWSMetaDataImpl.PARTNER_ID));
        JDomUtils.addChild(body, "cardNo", bankReceiptRequest.getAccNo());
        // Currency comes from the account on the request header, not from the request body itself.
        String bankCurrency = bankReceiptRequest.getHeader().getAcnt().getCurrency();
        JDomUtils.addChild(body, "currencyCode", bankCurrency);
        JDomUtils.addChild(body, "timeType", "01");
        JDomUtils.addChild(body, "fetchType", "SELECTED");
        // acSrlNos carries the request string unchanged: the serial numbers that fetchType
        // SELECTED refers to.
        JDomUtils.addChild(body, "acSrlNos", bankReceiptRequest.getRequestStr());
        JDomUtils.addChild(body, "fileFormat", "pdf");

        // The packed result is what AntUtils.execute returns for this body, the service code and
        // the three field names cardNo, fetchType and timeType.
        return AntUtils.execute(body, getBizCode(), Lists.newArrayList("cardNo", "fetchType", "timeType"));
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        Element response = AntUtils.getResponse(responseStr);
        Element body = response.getChild("body");
        AntUtils.getResultInfo(body, true);
        String boNo = JDomUtils.getChildText(body, "boNo");
        if (EBGStringUtils.isNotEmpty(boNo)) {
            return BankReceiptResponseEB.success(boNo);
        } else {
            return BankReceiptResponseEB.fail();
        }
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        AntUtils.setURI(connectionFactory);
    }
}
