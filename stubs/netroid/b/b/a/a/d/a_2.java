/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.d;

/** HttpClientStack: only picked on API < 9, so it behaves like the HurlStack. */
public class a_2 extends c_2 {
    public a_2(String userAgent) {
        super(userAgent, null);
    }
}
