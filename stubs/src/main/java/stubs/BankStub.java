package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.zjws.opa.constants.ZJWSOpaConstants;
import kd.ebg.receipt.banks.zjws.opa.service.receipt.utils.AntUtils;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Plain stand-in of the bank's API server and of its SFTP server, not the bank's code. Over HTTPS
 * (key_store) it answers the receipt apply function: it checks appId, decrypts cardNo, fetchType
 * and timeType with its client_secret and checks the partner; for serial numbers it writes a
 * receipt PDF to stub_dir/ftp_path/yyyyMMdd/, which its SFTP server (Apache SSHD, on bank_ftp_port
 * with ftp_user_name and ftp_password) serves as its root. Start: BankStub settings-file.
 */
public class BankStub {
    private final Properties settings;
    private final AtomicLong sequence = new AtomicLong();
    private HttpsServer https;
    private SshServer sftp;

    public BankStub(Properties settings) {
        this.settings = settings;
    }

    public static void main(String[] args) throws Exception {
        BankStub bank = new BankStub(HostRunner.readSettings(args[0])).start();
        System.out.printf("Bank stand-in: API on https://%s:%d%s, SFTP on port %d, files in %s%n", bank.settings.getProperty("ip"),
                bank.getPort(), AntUtils.URI, bank.getSftpPort(), new File(bank.settings.getProperty("stub_dir")).getAbsolutePath());
    }

    public BankStub start() throws Exception {
        char[] password = settings.getProperty("store_password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(settings.getProperty("key_store"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(settings.getProperty("ip"), Integer.parseInt(settings.getProperty("port"))), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(AntUtils.URI, exchange -> {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    request.write(buf, 0, n);
                }
            }
            byte[] answer = answer(new String(request.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        https.start();

        File root = new File(settings.getProperty("stub_dir"));
        root.mkdirs();
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost(settings.getProperty("bank_ftp_ip"));
        sftp.setPort(Integer.parseInt(settings.getProperty("bank_ftp_port")));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password1, session) -> user.equals(settings.getProperty("ftp_user_name"))
                && password1.equals(settings.getProperty("ftp_password")));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(root.getAbsoluteFile().toPath()));
        sftp.start();
        return this;
    }

    public int getPort() {
        return https.getAddress().getPort();
    }

    public int getSftpPort() {
        return sftp.getPort();
    }

    public void stop() throws Exception {
        https.stop(0);
        sftp.stop();
    }

    String answer(String requestText) {
        try {
            Element request = new SAXBuilder().build(new StringReader(requestText)).getRootElement().getChild("request");
            Element head = request.getChild("head");
            Element body = request.getChild("body");
            if (!ZJWSOpaConstants.RECEIPT_CODE.equals(head.getChildText("function"))) {
                return reply("F", "FUNCTION_UNKNOWN", "unknown function " + head.getChildText("function"), null);
            }
            if (!settings.getProperty("app_id").equals(head.getChildText("appId"))) {
                return reply("F", "APPID_INVALID", "appId " + head.getChildText("appId") + " is not known", null);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(settings.getProperty("client_secret").getBytes(StandardCharsets.UTF_8), "AES"));
            String cardNo;
            try {
                cardNo = new String(cipher.doFinal(Base64.getDecoder().decode(body.getChildText("cardNo"))), StandardCharsets.UTF_8);
                cipher.doFinal(Base64.getDecoder().decode(body.getChildText("fetchType")));
                cipher.doFinal(Base64.getDecoder().decode(body.getChildText("timeType")));
            } catch (Exception e) {
                return reply("F", "DECRYPT_FAILED", "the encrypted fields do not decrypt with the client secret", null);
            }
            if (!settings.getProperty("partner_id").equals(body.getChildText("partner"))) {
                return reply("F", "PARTNER_INVALID", "partner " + body.getChildText("partner") + " is not known", null);
            }
            String serialNos = body.getChildText("acSrlNos");
            if (serialNos == null || serialNos.isEmpty()) {
                return reply("S", "SUCCESS", "no serial number, nothing to make", null);
            }
            String boNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + sequence.incrementAndGet();
            File dir = new File(settings.getProperty("stub_dir") + "/" + settings.getProperty("ftp_path", ""),
                    LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            dir.mkdirs();
            writeReceipt(new File(dir, cardNo + PropertiesConstantsUtils.getValue("RECEIPT") + "_" + boNo + ".pdf"),
                    "Card number: " + cardNo, "Currency: " + body.getChildText("currencyCode"), "Serial numbers: " + serialNos, "boNo: " + boNo);
            return reply("S", "SUCCESS", "applied", boNo);
        } catch (Exception e) {
            return reply("F", "SYSTEM_ERROR", e.toString(), null);
        }
    }

    private static void writeReceipt(File file, String... lines) throws Exception {
        try (PDDocument pdf = new PDDocument()) {
            PDPage page = new PDPage();
            pdf.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                text.setLeading(18);
                text.newLineAtOffset(60, 720);
                text.showText("Receipt");
                for (String line : lines) {
                    text.newLine();
                    text.showText(line);
                }
                text.endText();
            }
            pdf.save(file);
        }
    }

    private static String reply(String status, String code, String msg, String boNo) {
        Element body = new Element("body");
        Element resultInfo = new Element("resultInfo");
        JDomUtils.addChild(resultInfo, "resultStatus", status);
        JDomUtils.addChild(resultInfo, "resultCode", code);
        JDomUtils.addChild(resultInfo, "resultMsg", msg);
        body.addContent(resultInfo);
        if (boNo != null) {
            JDomUtils.addChild(body, "boNo", boNo);
        }
        Element response = new Element("response").addContent(new Element("head")).addContent(body);
        return new XMLOutputter().outputString(new Document(new Element("document").addContent(response)));
    }
}
