/* Plain stand-in of the host platform: one property item of a bank version. */
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
