/* Plain stand-in of the host platform: transaction details by account and date, in memory. */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;

public class FetchDataUtils {
    private static final Map<String, List<DetailInfoOnReceipt>> DETAILS = new ConcurrentHashMap<>();

    public static void holdDetails(String accNo, LocalDate date, List<DetailInfoOnReceipt> details) {
        DETAILS.put(accNo + "_" + date, details);
    }

    public static List<DetailInfoOnReceipt> queryDetailFromReceipt(String bankVersionId, String bankLoginId, String accNo, LocalDate date, String currency) {
        return DETAILS.getOrDefault(accNo + "_" + date, new ArrayList<>());
    }
}
