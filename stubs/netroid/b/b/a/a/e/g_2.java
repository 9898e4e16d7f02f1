/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.e;

/** Marker for the URL resolver handed to FileDownloader.a (the app's UriResolver). */
public interface g_2 {
}
