/*
 * Swaps a promo dialog for one with an icon once the icon image has loaded. The dialog already on
 * screen is dismissed, and a new one is shown from the same builder.
 */
package ads.manager;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DialogImageLoadListener implements ImageLoadingListener
{
	/**
	 * Public so CancelCallbackListener can reach the manager's cancel action.
	 */
	public final SelfPromoManager host;
	
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
		
	public DialogImageLoadListener(final SelfPromoManager host, 
			AlertDialog dialog, AlertDialog.Builder builder)
	{
		this.host = host;
		this.dialog = dialog;
		this.builder = builder;
	}	
			
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		//noop
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		try
		{
			dialog.dismiss();
			if (SelfPromoManager.getActivity(host) != null)
			{
				// Without an activity, the new dialog is shown without the icon.
				builder.setIcon(new BitmapDrawable(SelfPromoManager.getActivity(host).getResources(), loadedImage));
			}
			AlertDialog newDialog = builder.show();			
			// The rebuilt dialog gets its own cancel handling, which runs the manager's cancel
			// action.
			newDialog.setOnCancelListener(new CancelCallbackListener(this));		
		} catch (final Exception ex)
		{
			Log.e("app_advar_old", "ImageLoadingListener DM EX onLoadingComplete s:" + imageUri + " view:" + view + " bitmap:" + loadedImage + " e:" + ex, ex);
		}
	}

	/**
	 * On a failed load the first dialog stays on screen without an icon.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		//noop
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		//noop
	}
}
