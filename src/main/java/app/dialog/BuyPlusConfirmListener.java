/*
 * Positive button of the not-enough-coins dialog: opens the store, using the activity reached
 * through parent.owner.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class BuyPlusConfirmListener implements DialogInterface.OnClickListener {

    public final BuyPlusClickListener parent;

    public BuyPlusConfirmListener(BuyPlusClickListener _buyPlusClickListener) {
	parent = _buyPlusClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	TemplateApplication.instance.openStore(parent.owner.activity);
    }

}
