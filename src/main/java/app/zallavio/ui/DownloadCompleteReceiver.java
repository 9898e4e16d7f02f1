/*
 * Broadcast receiver for finished downloads: it looks up the broadcast's download id in the
 * download manager and, by status, hands the stored record to onFileDownloaded or to
 * restartDownload.
 */
package app.zallavio.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.zallavio.ui2.DownloadInfo;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class DownloadCompleteReceiver extends BroadcastReceiver {
	public final FTCGameLikeApplication app;

	public DownloadCompleteReceiver(final FTCGameLikeApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to -1 when the broadcast carries no download id.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Cursor cursor = app.getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return;
		}
		try {
			// Only the first row is read; statuses other than successful or failed, such as
			// running or paused, are ignored.
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					DownloadInfo downloadInfo = app.clearDownloadInfo(downloadId);
					// Only a non-null record is passed on; a null record ends the handling with
					// nothing done.
					if (downloadInfo != null) {
						app.onFileDownloaded(downloadInfo);
					}
				} else if (status == DownloadManager.STATUS_FAILED) {
					// The failure reason code goes to restartDownload along with the record.
					int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
					DownloadInfo downloadInfo = app.clearDownloadInfo(downloadId);
					if (downloadInfo != null) {
						app.restartDownload(downloadInfo, reason);
					}
				}
			}
		} finally {
			// The cursor is closed in finally, on every path after it was obtained, exceptions
			// included.
			cursor.close();
		}
	}
}
