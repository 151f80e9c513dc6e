package kd.ebg.receipt.common.framework.properties;

/** Plain stand-in of the host platform: one property item of a bank version. */
public class PropertyConfigItem {
}
