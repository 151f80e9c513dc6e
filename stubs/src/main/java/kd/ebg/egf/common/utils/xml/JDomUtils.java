/* Plain stand-in of the host platform: XML helpers. */
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;

public class JDomUtils {
    public static void addChild(Element parent, String name, String text) {
        parent.addContent(new Element(name).setText(text == null ? "" : text));
    }

    public static String getChildText(Element parent, String name) {
        return parent.getChildText(name);
    }
}
