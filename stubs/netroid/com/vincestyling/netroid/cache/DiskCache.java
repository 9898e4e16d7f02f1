/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.cache;

/** DiskCache: only used as a type; the app passes null. */
public class DiskCache {
}
