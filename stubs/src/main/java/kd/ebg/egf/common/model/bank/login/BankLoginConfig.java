/* Plain stand-in of the host platform: one login field (type and bounds not kept). */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge name;
    private MultiLangEnumBridge desc;
    private String defaultValue;
    private List<MultiLangEnumBridge> options;
    private List<String> values;

    public BankLoginConfig set2Integer() {
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        return this;
    }
}
