/* Plain stand-in of the host platform: a version's transport settings and names. */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import lombok.Data;

@Data
public abstract class FBEMetaDataTemplate {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
}
