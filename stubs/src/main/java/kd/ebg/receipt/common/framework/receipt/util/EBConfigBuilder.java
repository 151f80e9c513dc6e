/* Plain stand-in of the host platform: fills a config bean from the login's settings. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {
    public static EBConfigBuilder getInstance() {
        return new EBConfigBuilder();
    }

    public Object buildConfig(Class<?> type, String bankLoginId) {
        try {
            Object config = type.newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, RequestContextUtils.getBankParameterValue(field.getName().replaceAll("([A-Z])", "_$1").toLowerCase()));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e.toString());
        }
    }
}
