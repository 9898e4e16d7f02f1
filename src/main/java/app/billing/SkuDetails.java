/*
 * Parses a product details JSON string and keeps the raw JSON and the product ID from "productId".
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public String originalJson;
    public String sku;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        // Invalid JSON throws JSONException; a missing productId gives an empty sku.
        JSONObject o = new JSONObject(originalJson);
        sku = o.optString("productId");
        String type = o.optString("type");
        String price = o.optString("price");
        String title = o.optString("title");
        String description = o.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + originalJson;
    }
}
