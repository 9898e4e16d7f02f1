/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.stack;

import java.io.IOException;
import java.net.HttpURLConnection;

/** HttpStack: opens a GET connection to a URL. */
public interface HttpStack {
    HttpURLConnection open(String url) throws IOException;
}
