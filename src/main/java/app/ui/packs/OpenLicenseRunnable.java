/*
 * Logs a license-visit analytics event, then opens a fixed license web address with a view intent.
 * A failure to start it, such as no app handling the intent, is caught and its stack trace
 * printed.
 */
package app.ui.packs;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

public class OpenLicenseRunnable implements Runnable
{
    public final LicenseClickListener listener;

    public OpenLicenseRunnable(final LicenseClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        FlurryAgent.logEvent ("Lic Button Menu Visit");

        try
        {
            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://creativecommons.org/licenses/by-sa/4.0/"));
            this.listener.activity.startActivity (intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
