package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the store page of the full version (the app id the buy button checks in ABaseGameActivity.onStart). */
public class BuyFullVersionConfirmListener implements DialogInterface.OnClickListener {

    public final BuyFullVersionClickListener parent;

    public BuyFullVersionConfirmListener(BuyFullVersionClickListener _buyFullVersionClickListener) {
	parent = _buyFullVersionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	try {
	    parent.activity.startActivity(new Intent(Intent.ACTION_VIEW,
		    Uri.parse("market://details?id=" + parent.activity.getGameApp().getAdmobAppId())));
	} catch (Exception e) {
	}
    }

}
