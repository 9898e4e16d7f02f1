/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.d;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** HurlStack: HttpURLConnection with the app's user agent. */
public class c_2 implements b_2 {
    private final String userAgent;
    private final SSLSocketFactory sslSocketFactory;

    public c_2(String userAgent, SSLSocketFactory sslSocketFactory) {
        this.userAgent = userAgent;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("User-Agent", userAgent);
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        return connection;
    }
}
