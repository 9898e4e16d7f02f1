/*
 * Parses a purchase JSON string and keeps the item type, the raw JSON, the product ID and the
 * token.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public String itemType;

    public String originalJson;

    public String sku;
    public String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Invalid JSON throws JSONException; absent fields give empty strings or zero rather than
        // errors.
        JSONObject o = new JSONObject(originalJson);

        String orderId = o.optString("orderId");
        String packageName = o.optString("packageName");
        sku = o.optString("productId");
        long purchaseTime = o.optLong("purchaseTime");
        int purchaseState = o.optInt("purchaseState");
        String developerPayload = o.optString("developerPayload");
        // The token comes from "token" if present, otherwise from "purchaseToken", otherwise it is
        // empty.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
