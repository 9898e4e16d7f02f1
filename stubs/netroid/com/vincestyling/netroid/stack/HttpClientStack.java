/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.stack;

/** HttpClientStack: only picked on API < 9, so it behaves like the HurlStack. */
public class HttpClientStack extends HurlStack {
    /**
     * Apache HttpClient is not used here, unlike Netroid.
     */
    public HttpClientStack(String userAgent) {
        super(userAgent, null);
    }
}
