/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid.toolbox;

/** Marker for the URL resolver handed to FileDownloader.add (the app's UriResolver). */
public interface DownloadUrlResolver {
}
