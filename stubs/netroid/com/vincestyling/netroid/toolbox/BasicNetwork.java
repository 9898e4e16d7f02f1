/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.toolbox;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import com.vincestyling.netroid.stack.HttpStack;

/** BasicNetwork: performs a download request through the HTTP stack. */
public class BasicNetwork {
    private final HttpStack stack;

    /** The charset is not used: downloads are raw bytes. */
    public BasicNetwork(HttpStack stack, String charset) {
        this.stack = stack;
    }

    /** Runs on a dispatcher thread; results go to the listener through the delivery. */
    public void perform(FileDownloader.FileDownloadRequest request, Executor delivery) {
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
            // Every failure is reported once with no retry, unlike Netroid, which retries timeouts
            // under the request's retry policy.
            request.postDone(delivery, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
