/*
 * Handles a tap on a row of the promoted-apps list. It looks up the PurchaseItem at the tapped
 * position in the activity's app list, logs the tap, and calls addWaitingReward with the item's
 * name, amount and symbol. It then opens the store page whose id is the item's name.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.brirelin.common.Constants;
import com.brirelin.template.AppsForCoinsActivity;
import ads.manager.RewardManager;
import app.coins.PurchaseItem;
import app.coins.RewardMarker;
import app.ui.EventLogger;

public class AppPromoItemClickListener implements AdapterView.OnItemClickListener {

    public final AppsForCoinsActivity activity;
    
    public AppPromoItemClickListener(AppsForCoinsActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// A null list or an out-of-range position ignores the tap; with 3 items, position 3 fails
	// size() > position and nothing happens.
	if ((AppsForCoinsActivity.getApps(activity) != null) && (AppsForCoinsActivity.getApps(activity).size() > position)) {
	    PurchaseItem item = (PurchaseItem) AppsForCoinsActivity.getApps(activity).get(position);
	    String itemName = item.name;
	    EventLogger.logEvent("List", itemName, "Promo");
	    // The manager is obtained as a RewardMarker and cast to RewardManager. The reward is added
	    // before the store launch, so it stays added even if the launch below fails.
	    RewardMarker rewardManager = activity.getSimpleApplication().getAdManager().getRewardManager();
	    ((RewardManager) rewardManager).addWaitingReward(itemName, item.amount, item.symbol,
		    Constants.AD_WHERE.COINS_FOR_APPS_LIST.getId());
	    try {
		// The item name is used as the package id in the market URI. Any exception, such as no app
		// handling market links, is printed and swallowed.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemName)));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
