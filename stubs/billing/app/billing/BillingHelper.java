/* Stand-in for the in-app billing client (Google Play billing, not served): only the members this app uses. */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The billing client with no payment behind it: setup succeeds, the inventory is empty and
 * a purchase answers that the user cancelled. Only a test, through {@link #setPaidForTests},
 * makes purchases succeed. Listeners are called directly, before the method returns.
 */
public class BillingHelper {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELLED = -1005;
    private static final int RESULT_MISSING_TOKEN = -1007;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private static boolean paidForTests;

    private final Context context;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** For tests: while true, purchases succeed with a Purchase of the asked sku. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        if (!paidForTests) {
            listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELLED, "User canceled."), null);
            return;
        }
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "TEST." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", "")
                    .put("purchaseToken", UUID.randomUUID().toString());
            purchase = new Purchase(ITEM_TYPE_INAPP, json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase);
    }

    /** Purchases answer in launchPurchaseFlow itself, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase.token == null || purchase.token.isEmpty()) {
            listener.onConsumeFinished(purchase,
                    new IabResult(RESULT_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.sku));
            return;
        }
        listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Successful consume of sku " + purchase.sku));
    }

    /** No billing service is bound, so there is nothing to release. */
    public void dispose() {
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 2: return "Unknown";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case RESULT_USER_CANCELLED: return "User cancelled";
            case RESULT_MISSING_TOKEN: return "Missing token";
            default: return "Unknown response: " + code;
        }
    }

    public interface OnIabSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
