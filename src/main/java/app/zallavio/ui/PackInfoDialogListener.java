package app.zallavio.ui;

import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;
import com.brirelin.template.ftclike.R;
import com.brirelin.template.zallavio.storage.ZallaVio;

import java.util.HashMap;
import java.util.Map;

public class PackInfoDialogListener implements Runnable {
	public final FTCGameLikeZallaVioActivity activity;
	public final String zallaVioId;
	public final ZallaVio zallaVio;
	public final String title;
	public static long requestCounter;

	public PackInfoDialogListener(final FTCGameLikeZallaVioActivity activity, final String zallaVioId,
			final ZallaVio zallaVio, final String title) {
		this.activity = activity;
		this.zallaVioId = zallaVioId;
		this.zallaVio = zallaVio;
		this.title = title;
	}

	@Override
	public void run() {
		FTCGameLikeApplication app = activity.getSimpleApplication();
		try {
			FTCGameLikeApplication.UriResolver resolver = new FTCGameLikeApplication.UriResolver(zallaVioId,
					app.getServerChooser2(), app.getRequestDebugInfo(requestCounter++));
			app.startDownload(resolver, zallaVioId, app.getZallaVioTitle(zallaVio, zallaVio.getDesc()));
			app.setPurchased(zallaVioId);

			Map<String, String> params = new HashMap<String, String>();
			params.put("zallaVioId", zallaVioId);
			FlurryAgent.logEvent("PurchaseZallaVio", params);
			activity.createAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "cannot startDownload zallaVioId:" + zallaVioId + " e:" + e, e);
			Toast.makeText(activity.getActivity(), activity.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
