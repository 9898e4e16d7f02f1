/*
 * Observer told when a downloaded pack zip has been unpacked. It deletes the zip in every case and
 * shows a long download-error toast unless the data is Boolean TRUE. On success it tells the level
 * list activity, but only while that activity is alive.
 */
package app.zallavio.ui;

import android.util.Log;
import android.widget.Toast;

import app.zallavio.ui2.DownloadInfo;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.R;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class ZipUnpackCallback implements Observer {
	public final FTCGameLikeApplication app;
	public final File zippedFile;
	public final DownloadInfo downloadInfo;

	public ZipUnpackCallback(final FTCGameLikeApplication app, final File zippedFile, final DownloadInfo downloadInfo) {
		this.app = app;
		this.zippedFile = zippedFile;
		this.downloadInfo = downloadInfo;
	}

	@Override
	public void update(Observable observable, Object data) {
		// the pack is unzipped into storage, or could not be: the zip is no longer needed
		if (!zippedFile.delete()) {
			Log.e("acme_tmplt_old", "cannot delete unzipped file:" + zippedFile + " downloadInfo:" + downloadInfo);
		}
		// Any data other than Boolean.TRUE, null included, counts as failure.
		if (!Boolean.TRUE.equals(data)) {
			Toast.makeText(TemplateApplication.appContext, app.getString(R.string.download_file_error), Toast.LENGTH_LONG).show();
		} else if (app.isActivityAlive()) {
			app.levelListActivity.onLevelPackDownloaded(downloadInfo);
		}
	}
}
