package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;

/** Plain stand-in of the host platform: XML helpers. */
public class JDomUtils {
    public static Element addChild(Element parent, String name, String text) {
        Element child = new Element(name).setText(text == null ? "" : text);
        parent.addContent(child);
        return child;
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}
