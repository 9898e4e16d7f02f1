/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.e;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import b.b.a.a.d.b_2;

/** BasicNetwork: performs a download request through the HTTP stack. */
public class a_2 {
    private final b_2 stack;

    /** The charset is not used: downloads are raw bytes. */
    public a_2(b_2 stack, String charset) {
        this.stack = stack;
    }

    /** Runs on a dispatcher thread; results go to the listener through the delivery. */
    public void perform(f_2.FileDownloadRequest request, Executor delivery) {
        HttpURLConnection connection = null;
        try {
            connection = stack.open(request.url);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                request.postDone(delivery, status);
                return;
            }
            request.save(connection.getInputStream(), connection.getContentLengthLong(), delivery);
        } catch (IOException e) {
            request.postDone(delivery, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
