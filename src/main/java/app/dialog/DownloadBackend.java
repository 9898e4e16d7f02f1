/*
 * Lists the two download backends, each carrying a string id that getId returns.
 */
package app.dialog;

/**
 * File download backends
 */
public enum DownloadBackend {
    DOWNLOAD_MANAGER("downloadManager"), NETROID("netroid");

    public String id;

    private DownloadBackend(String _id) {
	id = _id;
    }

    public String getId() {
	return id;
    }
}
