package kd.ebg.receipt.banks.zjws.opa;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class ZJWSMetaDataImplTest {
    @Test
    void hostLoadsTheVersion() throws Exception {
        ZJWSMetaDataImpl meta = new ZJWSMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("ZJWS_OPA", meta.getBankVersionID());
        assertEquals("ZJWS_OPA", meta.getPropertyConfig().getBankVersionID());
        assertEquals("ZJWS_OPA", ZJWSOpaConstants.BANK_VERSION_ID);
        assertEquals("HTTPS", meta.getExchangeProtocol());

        List<BankLoginConfig> fields = new ArrayList<>(meta.getBankLoginExtraConfig());
        fields.addAll(meta.getBankLoginReceiptAchieveWayConfig());
        Map<String, BankLoginConfig> byKey = fields.stream().collect(Collectors.toMap(BankLoginConfig::getKey, Function.identity()));
        for (String key : new String[] {"app_id", "partner_id", "client_secret", "bank_ftp_ip", "bank_ftp_port", "ftp_path",
                "ftp_user_name", "ftp_password", "ftp_cert_path"}) {
            assertNotNull(byKey.get(key), key);
        }
        BankLoginConfig way = byKey.get("receipt_achieve_way");
        assertEquals("sftp", way.getDefaultValue());
        assertEquals(way.getOptions().size(), way.getValues().size());

        for (Class<? extends IBankService> service : meta.getBizImplClasses()) {
            assertNotNull(service.newInstance());
        }
    }
}
