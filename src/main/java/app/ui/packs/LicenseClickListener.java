/*
 * License menu button handler. It logs an analytics event and shows a confirm dialog; OK runs
 * OpenLicenseRunnable to open the license page, and the cancel side is given a null runnable.
 */
package app.ui.packs;

import android.view.View;

import app.dialog.AppUtils;

import com.flurry.android.FlurryAgent;
import com.brirelin.common.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class LicenseClickListener implements View.OnClickListener
{
    public final FTCGameLikeMainActivity activity;
    
    public LicenseClickListener(final FTCGameLikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        FlurryAgent.logEvent ("Lic Button Menu");
        AppUtils.showConfirmDialog (this.activity.getActivity(), this.activity.getString (R.string.license_menu_alert_title), this.activity.getString (R.string.license_menu_alert_text), new OpenLicenseRunnable (this), null, this.activity.getString (R.string.dialog_ok), this.activity.getString (R.string.dialog_cancel));
    }
}
