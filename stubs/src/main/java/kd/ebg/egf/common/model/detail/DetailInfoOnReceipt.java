/* Plain stand-in of the host platform: a transaction detail as JSON text. */
package kd.ebg.egf.common.model.detail;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DetailInfoOnReceipt {
    private String jsonMap;
}
