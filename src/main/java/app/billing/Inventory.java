/*
 * Holds product details and purchases in maps keyed by string, and lists the product IDs of
 * purchases of a given item type.
 */
package app.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> skuMap = new HashMap<>();
    public Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Returns an empty list when no purchase matches; the order follows the HashMap and is not
     * fixed.
     */
    public List<String> getProductIdsOfType(String type) {
        List<String> res = new ArrayList<>();
        Collection<Purchase> values = purchaseMap.values();
        for (Purchase purchase : values) {
            if (purchase.itemType.equals(type)) {
                res.add(purchase.sku);
            }
        }
        return res;
    }
}
