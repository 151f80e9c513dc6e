package kd.ebg.egf.common.utils;

import java.time.LocalDate;

/** Plain stand-in of the host platform: date helpers. */
public class LocalDateUtil {
    public static String formatDate(LocalDate date) {
        return date.toString();
    }
}
