/*
 * Supplies this bank's property configuration: the full item list is only the inherited
 * bank-additional items, and the version ID is the shared ZJWS_OPA constant.
 */
package kd.ebg.receipt.banks.zjws.opa;

import java.util.List;

import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems();
    }

    @Override
    public String getBankVersionID() {
        return ZJWSOpaConstants.BANK_VERSION_ID;
    }
}
