package kd.ebg.egf.common.model.detail;

import lombok.AllArgsConstructor;
import lombok.Data;

/** Plain stand-in of the host platform: a transaction detail as JSON text. */
@Data
@AllArgsConstructor
public class DetailInfoOnReceipt {
    private String jsonMap;
}
