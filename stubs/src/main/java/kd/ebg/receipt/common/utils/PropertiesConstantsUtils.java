/* Plain stand-in of the host platform: the host's constants (ebg-constants.properties). */
package kd.ebg.receipt.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesConstantsUtils {
    private static final Properties CONSTANTS = new Properties();

    static {
        try (InputStream in = PropertiesConstantsUtils.class.getResourceAsStream("/ebg-constants.properties")) {
            CONSTANTS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getValue(String key) {
        return CONSTANTS.getProperty(key);
    }
}
