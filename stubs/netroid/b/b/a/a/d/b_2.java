/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.d;

import java.io.IOException;
import java.net.HttpURLConnection;

/** HttpStack: opens a GET connection to a URL. */
public interface b_2 {
    HttpURLConnection open(String url) throws IOException;
}
