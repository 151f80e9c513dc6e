/* Plain stand-in of the host platform: builds login fields; flags and type are not kept. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean secret) {
        return getMlBankLoginConfig(key, name, null, null, null, defaultValue, required, secret, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean secret, String type) {
        return getMlBankLoginConfig(key, name, defaultValue, required, secret);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue, boolean required, boolean secret) {
        return getMlBankLoginConfig(key, name, desc, null, null, defaultValue, required, secret, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue, boolean required, boolean secret, boolean readOnly) {
        return getMlBankLoginConfig(key, name, desc, null, null, defaultValue, required, secret, readOnly);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean required, boolean secret, boolean readOnly) {
        return getMlBankLoginConfig(key, name, null, null, null, defaultValue, required, secret, readOnly);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, List<MultiLangEnumBridge> options, List<String> values, String defaultValue, boolean required, boolean secret, boolean readOnly) {
        return new BankLoginConfig().setKey(key).setName(name).setDesc(desc).setOptions(options).setValues(values).setDefaultValue(defaultValue);
    }
}
