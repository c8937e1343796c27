package p4;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.android.billingclient.api.BillingClient;

import np.com.njs.autophotos.IapController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper abstraction for reading/storing persisted purchase data
 */
public abstract class PurchaseStore {

    // Products whose purchase is still pending
    private static Set pending = new HashSet();


    /** Access a specific value from the purchases file
     */
    public static String getPurchaseString(Context ctx, String defaultKey, String defaultValue) {
        SharedPreferences prefs = prefs(ctx);
        String value = prefs.getString(defaultKey, defaultValue);

        if (value == null) value = defaultValue;

        // Only the length is logged, never the purchase string itself.
        Log.d("proStatus ","getIapPurchaseString: "+value.length()+" chars");
        return value;
    }

    /** Get the first product flagged in the preferences that is neither owned nor pending
     */
    public static String findUnownedProduct(Context ctx, BillingClient buttonState) {

        // No connection state, or an unchecked one, means no product is reported.
        if (buttonState == null || !buttonState.isReady()) return null;

        IapController.getInstance().getStoredPurchases();
        List allKeys = ProductIds.allKeys(ctx);
        SharedPreferences prefs = prefs(ctx);

        // A product counts only when its preference flag is true, it is not purchased, and it is
        // not pending.
        for (String key : (List<String>) allKeys) {
            if (          prefs.getBoolean(key, false)
                       && !IapController.getInstance().hasStoredPurchase(ctx,key)
                       && !pending.contains(key))
            {
                return key;
            }
        }
        return null;
    }

    /** Produce an iap purchase data summary
     */
    public static String getPurchaseStatus(Context ctx, BillingClient buttonState) {
        return purchaseSummary(ctx, buttonState);
    }

    /** Produce an iap purchase data summary: one tab-separated line per purchase, or "[]".
     */
    public static String purchaseSummary(Context ctx, BillingClient buttonState) {
        // Radio states 0 and 1 return "[]". An empty purchase list returns "" instead.
        if (buttonState == null || buttonState.getConnectionState() == 0 || buttonState.getConnectionState() == 1) return "[]";

        List<Map<String, String>> purchaseData = IapController.getInstance().getStoredPurchases();
        StringBuilder result = new StringBuilder("");

        for (int i = 0; i < purchaseData.size(); i++) {
            // Null entries are skipped. A missing field in a map is appended as the text "null".
            if (purchaseData.get(i) != null) {
                Map<String, String> purchaseMap = purchaseData.get(i);
                String packageName = purchaseMap.get("packageName");
                String productKey = purchaseMap.get("productKey");
                String orderId = purchaseMap.get("orderIdKey");
                String token = purchaseMap.get("productPurchaseToken");

                result.append(packageName);
                result.append("\t");
                result.append(productKey);
                result.append("\t");
                result.append(orderId);
                result.append("\t");
                result.append(token);
                result.append("\n");
            }
        }

        return result.toString();
    }

    /** How many products are flagged in the preferences but neither owned nor pending?
     *
     * @param buttonState Current connection state
     * @return      count of such products
     */
    public static int countUnownedProducts(Context ctx, BillingClient buttonState) {
        if (buttonState == null || !buttonState.isReady()) return 0;

        List allKeys = ProductIds.allKeys(ctx);
        SharedPreferences prefs = prefs(ctx);
        int count = 0;

        for (String key : (List<String>) allKeys) {
            // Same filter as findUnownedProduct, so a count above zero goes with a non-null result
            // there for the same state.
            if (prefs.getBoolean(key,false) && !IapController.getInstance().hasStoredPurchase(ctx,key) && !pending.contains(key))
                count += 1;
        }
        return count;
    }

    /** Permanently remove a key from the purchase data
     *
     * @param productId Key to remove
     */
    public static void removeKey(Context ctx, String productId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs(ctx).edit().remove(productId).apply();
    }

    /** Is there pending IAP purchase data that we need to wait for?
     *
     * @return      true if we need to wait
     */
    public static boolean hasPending() {
        // Only reports whether the pending set is non-empty.
        return pending.size() > 0;
    }



    /** Replace the stored purchase data under the fixed key "iapStringKey"
     *
     * @param ctx Context
     * @param key Purchase key (not used)
     * @param store JSON formatted purchase
     */
    public static void storeValue(Context ctx, String key, String store){
        try {
            removeKey(ctx,"iapStringKey");
        } catch(Exception ex){}
        // Only one purchase string is kept at a time, and each call overwrites the previous one.
        prefs(ctx).edit().putString("iapStringKey",store).apply();
    }

    /** Generate storable purchase data
     * @param ctx Context
     * @return          exportable data string
     */
    public static String toJsonPurchases(Context ctx){
        JSONArray storeMapArray = new JSONArray();
        List<Map<String, String>> paidPurchases = IapController.getInstance().getStoredPurchases();
        try {
            for(Map<String, String> map : paidPurchases){
                if (map != null){
                    JSONObject storeObject = new JSONObject();
                    // With org.json, putting a null value removes the key, so missing fields are
                    // left out of the object.
                    storeObject.put("package",map.get("packageName"));
                    storeObject.put("product",map.get("productKey"));
                    storeObject.put("token",map.get("productPurchaseToken"));
                    storeObject.put("channel","android");
                    storeMapArray.put(storeObject);
                }
            }
            return storeMapArray.toString();
        }catch(Exception ex){
            // Any failure gives "[]", which looks the same as having no purchases.
            return "[]";
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        // All purchase data in this class lives in this one private preferences file.
        return ctx.getSharedPreferences("error_helper", Context.MODE_PRIVATE);
    }
}
