/* Plain stand-in of the host platform: login field options. */
package kd.ebg.egf.common.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface PropertiesOptions {
    MultiLangEnumBridge REMOTE_SFTP_ACHIEVE_NAME = new MultiLangEnumBridge("远程SFTP", "PropertiesOptions_0", "ebg-egf-common");
}
