package kd.ebg.egf.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import lombok.Data;

import static kd.ebg.egf.common.context.RequestContextUtils.getBankParameterValue;
import static kd.ebg.egf.common.context.RequestContextUtils.version;

/**
 * Plain stand-in of the host platform: sends a request text to the bank over the loaded version's protocol (HTTPS),
 * charset and timeout (seconds), at the login's ip and port, trusting the certificates of the trust_store setting.
 */
@Data
public class ConnectionFactory {
    private String uri;

    public String send(String request) {
        FBEMetaDataTemplate meta = version;
        try (InputStream storeIn = new FileInputStream(getBankParameterValue("trust_store"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(storeIn, getBankParameterValue("store_password").toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, trust.getTrustManagers(), null);
            URL url = new URL(meta.getExchangeProtocol().toLowerCase(), getBankParameterValue("ip"),
                    Integer.parseInt(getBankParameterValue("port")), uri);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setSSLSocketFactory(ssl.getSocketFactory());
            conn.setConnectTimeout(meta.getTimeOut() * 1000);
            conn.setReadTimeout(meta.getTimeOut() * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=" + meta.getCharSet());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getBytes(meta.getCharSet()));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return new String(answer.toByteArray(), meta.getCharSet());
        } catch (Exception e) {
            throw new ReceiptException("Bank connection failed: " + e);
        }
    }
}
