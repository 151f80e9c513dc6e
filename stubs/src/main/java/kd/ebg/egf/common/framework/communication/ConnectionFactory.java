/* Plain stand-in of the host platform: sends to the bank at the login's ip and port, as the version says. */
package kd.ebg.egf.common.framework.communication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import lombok.Data;

import static kd.ebg.egf.common.context.RequestContextUtils.getBankParameterValue;
import static kd.ebg.egf.common.context.RequestContextUtils.version;

@Data
public class ConnectionFactory {
    private String uri;

    public String send(String request) {
        FBEMetaDataTemplate meta = version;
        try {
            URL url = new URL(meta.getExchangeProtocol().toLowerCase(), getBankParameterValue("ip"),
                    Integer.parseInt(getBankParameterValue("port")), uri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(meta.getTimeOut() * 1000);
            conn.setReadTimeout(meta.getTimeOut() * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=" + meta.getCharSet());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.getBytes(meta.getCharSet()));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), meta.getCharSet())) {
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new ReceiptException("Bank connection failed: " + e);
        }
    }
}
