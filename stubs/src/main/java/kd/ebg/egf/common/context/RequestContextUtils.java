/* Plain stand-in of the host platform: the one login's settings and the loaded version. */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;

public class RequestContextUtils {
    public static final Map<String, String> PARAMS = new HashMap<>();
    public static FBEMetaDataTemplate version;

    public static String getBankParameterValue(String key) {
        return PARAMS.get(key);
    }
}
