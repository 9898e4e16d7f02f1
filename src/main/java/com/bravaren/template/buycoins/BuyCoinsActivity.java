/*
 * Coin shop activity built around one BillingHelper that lives from onCreate to onDestroy.
 * onCreate starts billing setup with a BillingSetupListener, keeps an InventoryQueryListener, and
 * wires five purchase buttons plus an optional free-coins button. Finished purchases come back to
 * onIabPurchaseFinished, which consumes them asynchronously through ConsumeFinishedListener, and
 * getCoinsForProduct maps a product id to its coin count. onActivityResult must offer results to
 * the helper first so the purchase flow can finish, and the helper field is nulled on destroy,
 * which the callbacks test.
 */
package com.bravaren.template.buycoins;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.BillingHelper;
import app.billing.IabResult;
import app.billing.Purchase;
import app.ui.buycoins.BillingSetupListener;
import app.ui.buycoins.BuyCoinsButtonListener;
import app.ui.buycoins.ConsumeFinishedListener;
import app.ui.buycoins.InventoryQueryListener;
import app.ui.buycoins.PurchaseProductAListener;
import app.ui.buycoins.PurchaseProductBListener;
import app.ui.buycoins.PurchaseProductCListener;
import app.ui.buycoins.PurchaseProductDListener;
import app.ui.buycoins.PurchaseProductZListener;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

/**
 * Магазин монет: пять пакетов монет через in-app billing.
 */
public class BuyCoinsActivity extends BaseActivity implements BillingHelper.OnIabPurchaseFinishedListener {

    // coins of the packs A, B, C, D and Z (products getProductA..Z of the application)
    public static final int COINS_A = 100;
    public static final int COINS_B = 300;
    public static final int COINS_C = 700;
    public static final int COINS_D = 1500;
    public static final int COINS_Z = 5000;

    /**
     * Set in onCreate and nulled in onDestroy; a null value tells late callbacks that the activity
     * is gone.
     */
    public BillingHelper billingHelper;
    public BillingHelper.QueryInventoryFinishedListener inventoryQuery;

    /**
     * Static accessor for the activity's helper; returns null once onDestroy has run.
     */
    public static BillingHelper getBillingHelper(BuyCoinsActivity activity) {
        return activity.billingHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_coins);

        // Assigned before setup starts, so the field is already set whenever setup completes.
        inventoryQuery = new InventoryQueryListener(this);
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new BillingSetupListener(this));

        // Each of the five buttons gets its own listener bound to this activity and the global
        // application.
        findViewById(R.id.buy_coins_a).setOnClickListener(new PurchaseProductAListener(this, TemplateApplication.instance));
        findViewById(R.id.buy_coins_b).setOnClickListener(new PurchaseProductBListener(this, TemplateApplication.instance));
        findViewById(R.id.buy_coins_c).setOnClickListener(new PurchaseProductCListener(this, TemplateApplication.instance));
        findViewById(R.id.buy_coins_d).setOnClickListener(new PurchaseProductDListener(this, TemplateApplication.instance));
        findViewById(R.id.buy_coins_z).setOnClickListener(new PurchaseProductZListener(this, TemplateApplication.instance));

        // A caller can pass removeFreeCoinsBttn true to drop the free-coins button; without the
        // extra the button stays and gets BuyCoinsButtonListener.
        boolean removeFreeCoinsBttn = false;
        Intent intent = getIntent();
        if (intent != null) {
            removeFreeCoinsBttn = intent.getBooleanExtra("removeFreeCoinsBttn", false);
        }

        View freeCoinsButton = findViewById(R.id.free_coins_button);
        if (removeFreeCoinsBttn) {
            // The view is removed from its parent, so it takes no space in the layout.
            ViewGroup parent = (ViewGroup) freeCoinsButton.getParent();
            parent.removeView(freeCoinsButton);
        } else {
            freeCoinsButton.setOnClickListener(new BuyCoinsButtonListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshed on every start, so the shown balance is current when the user returns to the
        // screen.
        updateCoinsCount();
    }

    public void updateCoinsCount() {
        ((TextView) findViewById(R.id.coins_count)).setText(String.valueOf(TemplateApplication.instance.getCoins()));
    }

    /**
     * Compares the id with the application's five product ids in order A to Z and returns the
     * matching coin count, or 0 for an unknown id; e.g. the id equal to getProductC() yields 700.
     */
    public int getCoinsForProduct(String sku) {
        TemplateApplication app = TemplateApplication.instance;
        if (sku.equals(app.getProductA())) return COINS_A;
        if (sku.equals(app.getProductB())) return COINS_B;
        if (sku.equals(app.getProductC())) return COINS_C;
        if (sku.equals(app.getProductD())) return COINS_D;
        if (sku.equals(app.getProductZ())) return COINS_Z;
        return 0;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // if we were disposed of in the meantime, quit.
        if (billingHelper == null) return;

        // On failure nothing is consumed: the error is logged and a toast shows the
        // purchase-failed string.
        if (result.isFailure()) {
            Log.e("varrav_tmplt_old", "Error purchasing: " + result);
            Toast.makeText(this, getString(R.string.level_pack_purchase_failed), Toast.LENGTH_LONG).show();
            return;
        }

        // coins are consumable: consume the purchase, the coins are credited when it is consumed
        try {
            billingHelper.consumeAsync(purchase, new ConsumeFinishedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the first claim on the result; results it does not handle, and all
        // results once it is disposed, go to the default handling.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper is disposed and then nulled; that null is what onIabPurchaseFinished and
        // onActivityResult check.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
