/*
 * Plain stand-in of the bank's API server (HTTPS, receipt apply) and SFTP server (Apache SSHD over
 * stub_dir). Its key is the JVM's key store, set before TLS is first used. Start: BankStub settings-file.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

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
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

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
        System.out.printf("Bank stand-in: API on port %d, SFTP on port %d%n", bank.getPort(), bank.getSftpPort());
    }

    public BankStub start() throws Exception {
        System.setProperty("javax.net.ssl.keyStore", settings.getProperty("key_store"));
        System.setProperty("javax.net.ssl.keyStorePassword", settings.getProperty("store_password"));
        https = HttpsServer.create(new InetSocketAddress(settings.getProperty("ip"), Integer.parseInt(settings.getProperty("port"))), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext(AntUtils.URI, exchange -> {
            byte[] answer = answer(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()).getBytes(StandardCharsets.UTF_8);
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
        sftp.setPasswordAuthenticator((user, password, session) -> user.equals(settings.getProperty("ftp_user_name"))
                && password.equals(settings.getProperty("ftp_password")));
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

    String answer(String requestText) {
        try {
            Element request = new SAXBuilder().build(new StringReader(requestText)).getRootElement().getChild("request");
            Element head = request.getChild("head");
            Element body = request.getChild("body");
            if (!settings.getProperty("app_id").equals(head.getChildText("appId"))) {
                return reply("F", "APPID_INVALID", "unknown appId", null);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(settings.getProperty("client_secret").getBytes(StandardCharsets.UTF_8), "AES"));
            try {
                for (String name : new String[] {"cardNo", "fetchType", "timeType"}) {
                    body.getChild(name).setText(new String(cipher.doFinal(Base64.getDecoder().decode(body.getChildText(name))), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                return reply("F", "DECRYPT_FAILED", "wrong client_secret", null);
            }
            if (!settings.getProperty("partner_id").equals(body.getChildText("partner"))) {
                return reply("F", "PARTNER_INVALID", "unknown partner", null);
            }
            String serialNos = body.getChildText("acSrlNos");
            if (serialNos == null || serialNos.isEmpty()) {
                return reply("S", "SUCCESS", "no serial number", null);
            }
            String boNo = System.currentTimeMillis() + "" + sequence.incrementAndGet();
            File dir = new File(settings.getProperty("stub_dir") + "/" + settings.getProperty("ftp_path", ""),
                    LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
            dir.mkdirs();
            String cardNo = body.getChildText("cardNo");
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
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            pdf.save(file);
        }
    }

    private static String reply(String status, String code, String msg, String boNo) {
        return String.format("<document><response><head/><body><resultInfo><resultStatus>%s</resultStatus><resultCode>%s</resultCode>"
                + "<resultMsg>%s</resultMsg></resultInfo>%s</body></response></document>", status, code,
                new XMLOutputter().escapeElementEntities(msg), boNo == null ? "" : "<boNo>" + boNo + "</boNo>");
    }
}
