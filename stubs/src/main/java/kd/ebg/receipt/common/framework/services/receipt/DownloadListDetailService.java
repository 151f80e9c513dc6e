/* Plain stand-in of the host platform: each task's download list, in memory. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> lists = new ConcurrentHashMap<>();

    public void save(long taskId, List<DownloadListDetail> details) {
        lists.put(taskId, new ArrayList<>(details));
    }

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return lists.getOrDefault(taskId, new ArrayList<>());
    }
}
