package kd.ebg.receipt.common.core.utils;

/** Plain stand-in of the host platform: string helpers. */
public class EBGStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
