package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Data;
import lombok.experimental.Accessors;

/** Plain stand-in of the host platform: one login field of a bank version. */
@Data
@Accessors(chain = true)
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge name;
    private MultiLangEnumBridge desc;
    private String defaultValue;
    private List<MultiLangEnumBridge> options;
    private List<String> values;
    private String type = "text";
    private int maxValueNum;

    public BankLoginConfig set2Integer() {
        return setType("integer");
    }

    public BankLoginConfig set2MaxValueNum(int maxValueNum) {
        return setMaxValueNum(maxValueNum);
    }
}
