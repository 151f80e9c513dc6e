/* Plain stand-in of the host platform: date helpers. */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;

public class LocalDateUtil {
    public static String formatDate(LocalDate date) {
        return date.toString();
    }
}
