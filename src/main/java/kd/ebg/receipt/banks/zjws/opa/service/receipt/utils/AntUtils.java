/*
 * Builds the XML request strings for the bank's receipt API and reads its answers. execute
 * encrypts the named body fields in place with the login's client_secret, then adds a head and
 * wraps head and body into one serialised document. getResponse parses an answer string down to
 * its response element, and getResultInfo reads resultInfo from the element it is given. All
 * settings come from RequestContextUtils at call time, so these methods hold no state of their
 * own.
 */
package kd.ebg.receipt.banks.zjws.opa.service.receipt.utils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.zjws.opa.ZJWSMetaDataImpl;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * The bank's API documents: document/request with head and body, the named body elements AES-128
 * encrypted with client_secret; its answer document/response, with body/resultInfo.
 */
public class AntUtils {
    /**
     * The only path setURI sets on a connection.
     */
    public static final String URI = "/openapi/receipt";

    /**
     * The caller fills this empty element with fields, then hands it to execute, which changes it
     * and attaches it to the request.
     */
    public static Element createBody() {
        return new Element("body");
    }

    /**
     * The body is changed in place, so the same body must not pass through here twice: its fields
     * would be encrypted a second time.
     */
    public static String execute(Element body, String bizCode, List<String> encryptFields) {
        String secret = RequestContextUtils.getBankParameterValue(ZJWSMetaDataImpl.CLIENT_SECRET);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES takes keys of 16, 24 or 32 bytes, so a secret of any other UTF-8 length makes
            // init throw. A null secret throws too, and both end in the ReceiptException below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
            // Each doFinal resets the cipher to its initialised state, so one init serves every
            // field. A name with no matching child gives null from getChild, and the resulting
            // exception is also reported as an encryption failure.
            for (String name : encryptFields) {
                Element field = body.getChild(name);
                // PKCS5 always pads to whole 16-byte blocks. A 5-byte value gives 16 bytes, or 24
                // Base64 characters, and a 16-byte value gives 32 bytes, or 44 characters.
                field.setText(Base64.getEncoder().encodeToString(cipher.doFinal(field.getText().getBytes(StandardCharsets.UTF_8))));
            }
        } catch (Exception e) {
            throw new ReceiptException("Encryption with client_secret (16 characters) failed: " + e);
        }
        Element head = new Element("head");
        JDomUtils.addChild(head, "function", bizCode);
        JDomUtils.addChild(head, "appId", RequestContextUtils.getBankParameterValue(ZJWSMetaDataImpl.APP_ID));
        // Local time as 14 digits, for example 20261216093005.
        JDomUtils.addChild(head, "reqTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        // A random UUID without its hyphens: 32 hex characters.
        JDomUtils.addChild(head, "reqMsgId", UUID.randomUUID().toString().replace("-", ""));
        // JDOM refuses to add an element that already has a parent, so a body can be attached to
        // only one request.
        Element request = new Element("request").addContent(head).addContent(body);
        return new XMLOutputter().outputString(new Document(new Element("document").addContent(request)));
    }

    /**
     * A null string or malformed XML becomes a ReceiptException. A root with no response child
     * gives null rather than an exception.
     */
    public static Element getResponse(String responseStr) {
        try {
            return new SAXBuilder().build(new StringReader(responseStr)).getRootElement().getChild("response");
        } catch (Exception e) {
            throw new ReceiptException("Unreadable answer of the bank: " + e.getMessage());
        }
    }

    /** With check set, a resultStatus other than S throws the bank's code and message. */
    public static Element getResultInfo(Element body, boolean check) {
        // A missing resultInfo gives null. With check set, the next line then throws a
        // NullPointerException; without check, null is returned.
        Element resultInfo = body.getChild("resultInfo");
        // A missing resultStatus counts as not S, so it also throws. The code and message are then
        // printed as "null" when absent.
        if (check && !"S".equals(resultInfo.getChildText("resultStatus"))) {
            throw new ReceiptException(String.format("The bank refused: %s %s",
                    resultInfo.getChildText("resultCode"), resultInfo.getChildText("resultMsg")));
        }
        return resultInfo;
    }

    public static void setURI(ConnectionFactory connectionFactory) {
        connectionFactory.setUri(URI);
    }
}
