package app.zallavio.ui2;

import android.net.Uri;

public class DownloadInfo {
    public String zallaVioId;
    public Uri distFileUri;
    public long downloadId;

    public DownloadInfo(String id, long downloadId, Uri fileUri) {
        this.zallaVioId = id;
        this.downloadId = downloadId;
        this.distFileUri = fileUri;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "zallaVioId='" + zallaVioId + '\'' +
                ", distFileUri=" + distFileUri +
                ", downloadId=" + downloadId +
                '}';
    }
}
