/*
 * Promo list click handler that logs the tapped app's id, sets its promo state to 1 in the
 * application, and then opens its store page.
 */
package app.ui.getcoins;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;


import com.bravaren.template.TemplateApplication;
import com.bravaren.template.getcoins.GetCoinsActivity;
import app.ui.EventLogger;

public class PromoItemClickListener implements AdapterView.OnItemClickListener {

    public final GetCoinsActivity activity;

    public PromoItemClickListener(GetCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Ignores the click when the activity's promo list is missing or too short for the
        // position, for example position 3 with 3 entries.
        if(GetCoinsActivity.getPromoApps(activity) == null || GetCoinsActivity.getPromoApps(activity).size() <= position) return;
        EventLogger.logEvent("List", GetCoinsActivity.getPromoApps(activity).get(position).id, "Promo");
        // The state is stored before the store page opens, so it stays set even if the start below
        // fails.
        TemplateApplication.instance.setPromoState(GetCoinsActivity.getPromoApps(activity).get(position).id, 1);
        // A failure to start the view intent is printed and swallowed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + GetCoinsActivity.getPromoApps(activity).get(position).id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
