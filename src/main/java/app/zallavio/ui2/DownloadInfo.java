/*
 * Holds a download's id, the Uri of its destination file and the level pack it belongs to, in
 * public mutable fields, with a toString for logging.
 */
package app.zallavio.ui2;

import android.net.Uri;

public class DownloadInfo {
    public String levelPackId;
    public Uri distFileUri;
    public long downloadId;

    public DownloadInfo(String id, long downloadId, Uri fileUri) {
        this.levelPackId = id;
        this.downloadId = downloadId;
        this.distFileUri = fileUri;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "levelPackId='" + levelPackId + '\'' +
                ", distFileUri=" + distFileUri +
                ", downloadId=" + downloadId +
                '}';
    }
}
