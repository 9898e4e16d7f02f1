/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a.a;

/** DiskCache: only used as a type; the app passes null. */
public class a_2 {
}
