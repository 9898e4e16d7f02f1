/*
 * Netroid listener for one download task of the application. Progress is forwarded to the task. On
 * success or error, the task is removed from the app's downloadTasks and its DownloadInfo is
 * cleared.
 */
package app.zallavio.ui;

import com.vincestyling.netroid.Listener;
import app.zallavio.ui2.DownloadInfo;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class DownloadQueueCallback extends Listener<Void> {
	public final FTCGameLikeApplication app;
	public final FTCGameLikeApplication.DownloadTask task;

	public DownloadQueueCallback(final FTCGameLikeApplication app, final FTCGameLikeApplication.DownloadTask task) {
		this.app = app;
		this.task = task;
	}

	@Override
	public void onProgressChange(long fileSize, long downloadedSize) {
		// Netroid passes the total size first, while the task takes the downloaded size first, so
		// the arguments are swapped here.
		task.onProgress(downloadedSize, fileSize);
	}

	@Override
	public void onSuccess(Void response) {
		app.downloadTasks.remove(task.id);
		DownloadInfo downloadInfo = app.clearDownloadInfo(task.id);
		// Nothing more happens when clearDownloadInfo returns null for this task id.
		if (downloadInfo != null) {
			app.onFileDownloaded(downloadInfo);
		}
	}

	@Override
	public void onError(int errorCode) {
		app.downloadTasks.remove(task.id);
		DownloadInfo downloadInfo = app.clearDownloadInfo(task.id);
		if (downloadInfo != null) {
			// A failed download is handed back to restartDownload together with its error code.
			app.restartDownload(downloadInfo, errorCode);
		}
	}
}
