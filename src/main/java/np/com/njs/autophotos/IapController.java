/*
 * Wraps the Play Billing client for one-time in-app products and keeps a record of owned
 * purchases, both in memory (savedPurchases) and as a JSON list of maps saved through
 * PurchaseStore under "iapStringKey", each map holding productKey, productPurchaseToken,
 * packageName and orderIdKey. setBillingClient must be called with a client first: it loads
 * current purchases, acknowledges purchased ones, rebuilds the stored list and tags the user as
 * pro or free for messaging and analytics. loadProducts or queryPurchases cache product details in
 * availableProducts, which purchaseProduct reuses before falling back to a single-product query.
 * handlePurchase, restorePurchases and consumeByProductId report through callbacks, while
 * isProUser and isPurchased answer from the cached and stored lists.
 */
package np.com.njs.autophotos;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import common.StringRes;

import core.Analytics;

import n3.CrashReporter;

import p4.ProductIds;
import p4.PurchaseStore;

import util.AppUtils;

public class IapController extends base.BaseApplication
{
    /**
     * ProductDetails from every successful details query are appended here and never cleared, so
     * repeated queries add the same products again; purchaseProduct takes the first match by id.
     */
    protected List availableProducts=new ArrayList();
    BillingClient billingClient;
    /**
     * In-memory mirror of the stored purchase maps; it is replaced as a whole each time the
     * persisted JSON is rewritten, never edited in place.
     */
    private List savedPurchases=new ArrayList();
    public static boolean statusFlag;
    public static boolean defaultFlag=true;
    public static boolean optionFlag;
    public static boolean extraFlag;
    public static boolean showAdOnDecline;
    /**
     * Assigned in onCreate; most methods reach the billing client through this field, so they
     * assume the Application object has already been created.
     */
    private static IapController instance;

    /**
     * Callback target for restorePurchases. On success it appends the purchase to the list shared
     * by the whole restore and rewrites storage with it. The caller's callback is reached only for
     * the entry whose index is the last in list, and it then reports true whether or not that
     * acknowledgement succeeded.
     */
    private void savePurchase(Purchase purchase,ArrayList purchaseList,int i,List list,IapController.PurchaseCallback callback,boolean successful) {
        if (successful) {
            HashMap hashMap = new HashMap();
            // Only the first product id of the purchase is recorded, so a purchase covering
            // several products is stored under that one key.
            hashMap.put("productKey", ((String) purchase.getProducts().get(0)).toString());
            hashMap.put("productPurchaseToken", purchase.getPurchaseToken());
            hashMap.put("packageName", purchase.getPackageName());
            hashMap.put("orderIdKey", purchase.getOrderId());
            purchaseList.add(hashMap);
            // The whole accumulated list is serialized, so each write replaces the stored value
            // instead of adding to it.
            String b = new Gson().toJson(purchaseList);
            PurchaseStore.storeValue(this, "iapStringKey", b);
            this.savedPurchases = purchaseList;
            if (i == list.size() - 1) {
                callback.onResult(true);
            }
        } else if (i == list.size() - 1) {
            callback.onResult(true);
        }
    }

    private void processPurchases(IapController.PurchaseCallback callback, BillingResult billingResult, List list) {
        // Response code 0 is BillingResponseCode.OK; any other code reports false at once and
        // leaves storage alone.
        if (billingResult.getResponseCode() == 0) {
            // Starts empty, so a restore replaces the stored record with only the purchases
            // returned by this query.
            ArrayList purchaseList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                Purchase purchase = (Purchase) list.get(i);
                // State 1 is PURCHASED; pending or unspecified purchases are skipped and never
                // stored.
                if (purchase.getPurchaseState() == 1) {
                    // The lambda needs an effectively final copy of the loop index, which
                    // savePurchase compares with the last index to decide when to report.
                    int index = i;
                    acknowledgePurchase(purchase, ((successful) -> {
                        savePurchase(purchase, purchaseList, index, list, callback, successful);
                    }));
                }
            }
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Counts as pro when purchases are not disabled, a client has been set, and either the stored
     * JSON has the full-unlock key or the in-memory list holds any purchase at all. Owning any
     * single product therefore also makes the user pro.
     */
    private boolean checkProUser() {
        if (base.BaseApplication.purchasesDisabled) return false;
        if (billingClient == null) {
            return false;
        } else if (hasStoredPurchase(this, ProductIds.full)) {
            return true;
        }else if (savedPurchases != null && savedPurchases.size()>0){
            return true;
        }
        return false;
    }

    /**
     * Callback for loadProducts; a failed query leaves the cache as it was.
     */
    private void onProductDetailsLoaded(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            availableProducts.addAll(list);
        }
    }

    public static boolean isProUser() {
        return getInstance().checkProUser();
    }

    /**
     * Scans every map for a productKey equal to key. Objects.equals makes a null key match an
     * entry without productKey. The loop does not stop at the first hit, but the result is the
     * same.
     */
    private boolean containsProductKey(String key, List list) {
        boolean exists = false;
        for (Map<String, String> item : (List<Map<String, String>>) list) {
            if (Objects.equals(item.get("productKey"), key)) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * An unacknowledged purchase is acknowledged first and verified in onAcknowledged; an already
     * acknowledged one is only verified. The callback gets the verification result, not the
     * acknowledgement outcome. It is not called when there is no client or the client is
     * disconnected or connecting.
     */
    private void acknowledgePurchase(Purchase purchase, PurchaseCallback callback) {
        if (instance.billingClient != null) {
            // connection states 0 and 1 are disconnected and connecting
            if (instance.billingClient.getConnectionState()!=0 && instance.billingClient.getConnectionState()!=1) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    instance.billingClient.acknowledgePurchase(params, (billingResult) -> {
                        onAcknowledged(purchase, callback, billingResult);
                    });
                }
                else {
                    callback.onResult(verifyPurchase(purchase));

                }
            }
        }
    }

    /**
     * Callback target for handlePurchase. purchaseList already holds the earlier stored entries,
     * so appending and serializing keeps them. When verification failed it reports false and
     * writes nothing.
     */
    private void storePurchase(Purchase purchase, ArrayList purchaseList, Context context, PurchaseCallback callback, boolean successfull) {
        if (!successfull) {
            callback.onResult(false);
            return;
        }
        HashMap purchaseMap = new HashMap();
        purchaseMap.put("productKey", purchase.getProducts().get(0));
        purchaseMap.put("productPurchaseToken", purchase.getPurchaseToken());
        purchaseMap.put("packageName", purchase.getPackageName());
        purchaseMap.put("orderIdKey", purchase.getOrderId());
        purchaseList.add(purchaseMap);
        String b = new Gson().toJson(purchaseList);
        PurchaseStore.storeValue(context, "iapStringKey", b);
        this.savedPurchases = purchaseList;
        callback.onResult(true);
    }

    /**
     * Removes the first stored entry whose productKey matches and rewrites both savedPurchases and
     * the persisted JSON. Any exception stops the removal quietly and leaves storage unchanged; an
     * entry without productKey throws on the equals call.
     */
    private void removePurchase(String productKey) {
        try {
            List m = getStoredPurchases();
            Iterator iterator = m.iterator();
            Map found = null;
            while (iterator.hasNext()) {
                Map item = (Map) iterator.next();
                if(((String) item.get("productKey")).equals(productKey)){
                    found=item;
                    break;
                }
            }
            if (found != null) {
                m.remove(found);
                savedPurchases = m;
                String b = new Gson().toJson(m);
                PurchaseStore.storeValue(getInstance(), "iapStringKey", b);
            }
        }catch (Exception e){

        }
    }

    /**
     * When the string resource StringRes.billingKey is empty the result is true. Otherwise
     * PurchaseVerifier.isValid decides from the product id, that key, the purchase's original JSON
     * and its signature. Any exception yields false.
     */
    private Boolean verifyPurchase(Purchase purchase) {
        try {
            Boolean valid = true;
            int keyId = StringRes.billingKey;
            if (!TextUtils.isEmpty(getString(keyId))) {
                valid=false;
                if (PurchaseVerifier.isValid(((String) purchase.getProducts().get(0)).toString(), getString(keyId),purchase.getOriginalJson(),purchase.getSignature())){
                    valid=true;
                }
            }
            return valid;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Launches the flow with the first returned details. An empty list throws inside the try, so
     * nothing happens and no error is reported.
     */
    private void onPurchaseProductDetails(Context context, Activity activity, String productKey, BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            try {
                purchaseProduct(context, activity, productKey, ((ProductDetails) list.get(0)));
            }catch (Exception e){

            }
        }
    }

    /**
     * Before onCreate has run, this returns a new object on each call, and that object is not
     * saved in instance.
     */
    public static IapController getInstance() {
        if (instance == null) {
            return new IapController();
        }
        return instance;
    }

    /**
     * Both branches verify, so the result depends only on the signature check, whatever the
     * acknowledgement response was.
     */
    private void onAcknowledged(Purchase purchase, PurchaseCallback callback, BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            callback.onResult(verifyPurchase(purchase));
        }else{
            callback.onResult(verifyPurchase(purchase));
        }
    }

    /**
     * Checks the full-unlock product in memory, then in storage, then productKey in memory, then
     * in storage; owning the full product therefore counts as owning every product. The client
     * must be connected: while it is disconnected or connecting, the result is false even for
     * stored purchases.
     */
    private boolean checkPurchased(String productKey) {
        if (base.BaseApplication.purchasesDisabled) {
            return false;
        }
        if (instance.billingClient == null) {
            return false;
        }
        if ((instance.billingClient.getConnectionState()!=0 && instance.billingClient.getConnectionState()!=1)) {
            if (containsProductKey(ProductIds.full, savedPurchases)) {
                return true;
            } else if (containsProductKey(ProductIds.full, getStoredPurchases())) {
                return true;
            }else if (containsProductKey(productKey, savedPurchases)) {
                return true;
            } else if (containsProductKey(productKey, getStoredPurchases())) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Callback for queryPurchases, with the same caching as onProductDetailsLoaded.
     */
    private void onProductDetailsQueried(BillingResult billingResult, List list) {
        if (billingResult.getResponseCode() == 0) {
            availableProducts.addAll(list);
        }

    }

    public static boolean isPurchased(String productKey) {
        return getInstance().checkPurchased(productKey);
    }

    /**
     * On success the consumed product is dropped from storage before box hears true, so
     * isPurchased no longer finds it afterwards. The token argument is not used.
     */
    private void onConsumed(String productKey, ConsumeCallback box, BillingResult billingResult, String token) {
        if (billingResult.getResponseCode() == 0) {
            try {
                removePurchase(productKey);
            } catch (Exception e) {

            }
            box.onFinished(true);
        }else {
            box.onFinished(false);
        }
    }

    /**
     * Queries product details for all known products
     */
    public void loadProducts(Context context){
        // A disconnected or connecting client, or none, makes this a no-op; the results arrive
        // later in onProductDetailsLoaded.
        if (instance.billingClient != null) {
            if (instance.billingClient.getConnectionState()==0 || instance.billingClient.getConnectionState()==1) {
                return;
            }
            List productList = new ArrayList();

            // Every id from ProductIds.allKeys is queried as an in-app product in a single
            // request.
            for (String p:(List<String>) ProductIds.allKeys(context)) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductType("inapp").setProductId(p).build());
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            instance.billingClient.queryProductDetailsAsync(queryProductDetailsParams, ((billingResult, productDetailsList) -> {
                onProductDetailsLoaded(billingResult, productDetailsList);
            }));

        }
    }

    /**
     * Initialize billing client
     */
    public void setBillingClient(BillingClient billingClient){
        // Stores the client on the shared instance, then at once asks for owned in-app purchases
        // to rebuild the purchase record.
        instance.billingClient = billingClient;

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),new PurchasesResponseListener() {
            // Appends each verified purchase to the list shared by this query's callbacks and
            // rewrites storage and savedPurchases every time. After the last successful callback,
            // both hold every verified purchase from the query.
            private void storeAcknowledgedPurchase(Purchase purchase,ArrayList purchaseList,boolean successful) {
                if (successful) {
                HashMap purchaseMap=new HashMap();
                purchaseMap.put("productKey",((String)purchase.getProducts().get(0)).toString());
                purchaseMap.put("productPurchaseToken",purchase.getPurchaseToken());
                purchaseMap.put("packageName", purchase.getPackageName());
                purchaseMap.put("orderIdKey", purchase.getOrderId());
                purchaseList.add(purchaseMap);
                String b = new Gson().toJson(purchaseList);
                PurchaseStore.storeValue(IapController.getInstance(),"iapStringKey",b);
                instance.savedPurchases=purchaseList;
            }
            }
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                if (billingResult.getResponseCode()== 0) {
                    ArrayList purchasedProductKeys= new ArrayList();
                    // An OK response with no purchases clears the stored JSON and the in-memory
                    // list, so earlier records are dropped.
                    if (list.size()>0) {
                        for (int i = 0; i < list.size(); i++) {
                            Purchase purchase= (Purchase)list.get(i);
                            // State 1 is PURCHASED; other states are neither acknowledged nor
                            // stored.
                            if (purchase.getPurchaseState()==1) {
                                acknowledgePurchase(purchase, ((successful)->{
                                    storeAcknowledgedPurchase(purchase,purchasedProductKeys,successful);
                                } ));
                            }
                        }
                    }else {
                        PurchaseStore.storeValue(IapController.getInstance(),"iapStringKey","");
                        instance.savedPurchases=new ArrayList();
                    }
                }
                // This runs for every response code and reads savedPurchases as it is now.
                // Acknowledgements started above complete asynchronously and may update the list
                // afterwards.
                if (instance.savedPurchases==null){
                    instance.savedPurchases=new ArrayList();
                }
                // A non-empty list subscribes the device to the "pro" messaging topic and sets the
                // utype user property to p. Otherwise it unsubscribes and sets f.
                if (instance.savedPurchases.size()>0){
                    FirebaseMessaging.getInstance().subscribeToTopic("pro");
                    FirebaseMessaging.getInstance().subscribeToTopic("pro");
                    Analytics.setUserProperty("utype","p");

                }else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("pro");
                    Analytics.setUserProperty("utype","f");

                }
            }
        });

    }

    /**
     * Launches the purchase flow for the given product
     */
    public void purchaseProduct(Context context, Activity activity, String productKey, ProductDetails productDetails){
        // With null productDetails it looks for cached details with that id. If none are found,
        // queryAndPurchase fetches that one product and launches the flow when the answer arrives.
        // All exceptions are logged to CrashReporter.
        try{
            if (instance.billingClient != null) {
            if (instance.billingClient.getConnectionState()==0 || instance.billingClient.getConnectionState()==1) {
                return;
            }
            if (productDetails == null) {
                if (!availableProducts.isEmpty()) {
                    for (ProductDetails p : (List<ProductDetails>) availableProducts) {
                        if (p.getProductId().equals(productKey)) {
                            productDetails = p;
                            break;
                        }
                    }
                }else{
                    // Refills the cache asynchronously for later calls; this call still goes on to
                    // queryAndPurchase below, because productDetails stays null.
                    queryPurchases(context);
                }
            }

            if (productDetails!=null){
                List pdp2= new ArrayList();
                // Each billing flow carries exactly one product.
                pdp2.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                BillingFlowParams billingFlowParams= BillingFlowParams.newBuilder().setProductDetailsParamsList(pdp2).build();
                instance.billingClient.launchBillingFlow(activity,billingFlowParams);
            }else{
                queryAndPurchase(context,activity,productKey);
            }
        }
    }catch (Exception e){
            CrashReporter.logException(e,"exception from purhcase");

        }
    }

    /**
     * Asks for the details of one product and passes them to onPurchaseProductDetails, which
     * launches the flow. Nothing happens without a connected client.
     */
    public void queryAndPurchase(Context context, Activity activity,String productKey) {
        try {
            if (instance.billingClient != null) {
                if (instance.billingClient.getConnectionState() == 0 || instance.billingClient.getConnectionState() == 1) {
                    return;
                }
                List productList = new ArrayList();
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductType("inapp").setProductId(productKey).build());
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                instance.billingClient.queryProductDetailsAsync(queryProductDetailsParams, ((billingResult, productDetailsList) -> {
                    onPurchaseProductDetails(context, activity, productKey, billingResult, productDetailsList);
                }));
            }
        }catch (Exception e){
            CrashReporter.logException(e,"exception from query and purchase");

        }
    }

    /**
     * Queries product details for all known products
     */
    public void queryPurchases( Context context){
        // Sends the same request as loadProducts, but the results go through
        // onProductDetailsQueried.
        if (instance.billingClient != null) {
            if (instance.billingClient.getConnectionState()==0 || instance.billingClient.getConnectionState()==1) {
                return;
            }
            List productList = new ArrayList();

            for (String p:(List<String>) ProductIds.allKeys(context)) {
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductType("inapp").setProductId(p).build());
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            instance.billingClient.queryProductDetailsAsync(queryProductDetailsParams, ((billingResult, productDetailsList) -> {
                onProductDetailsQueried(billingResult, productDetailsList);
            }));

        }
    }

    /**
     * Takes the purchase token from the last stored entry whose productKey matches. The outcome
     * reaches box through onConsumed, or false at once when there is no client or the matched
     * token is null.
     */
    public void consumeByProductId(Context context,String productKey,ConsumeCallback box){
        String purchaseToken="";
        List<Map> stored = getStoredPurchases();
        for (Map noAd:stored) {
            if (noAd.containsKey("productKey")) {
                if (noAd.get("productKey").equals(productKey)) {
                    purchaseToken = (String) noAd.get("productPurchaseToken");
                }
            }
        }
        if (purchaseToken!=null && billingClient!=null){
            Log.d("quotaCheck","consumeByProductID: nullToken");
            ConsumeParams consumeRequest= ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeRequest, ((billingResult, token) -> {
                onConsumed(productKey,box,billingResult,token);
            }));
        }else{
            Log.d("quotaCheck","consumeByProductID: nullToken");
            box.onFinished(false);

        }
    }

    /**
     * Allows to restore the purchase
     * @param purchasInterface
     */
    public void restorePurchases(Context context, PurchaseCallback purchasInterface){
        // The results go to processPurchases, which overwrites the stored record. Nothing is
        // called back when the client is missing or not connected.
        if (instance.billingClient != null) {
            if (instance.billingClient.getConnectionState()!=0 && instance.billingClient.getConnectionState() != 1) {
                QueryPurchasesParams purchaseQuery = QueryPurchasesParams.newBuilder().setProductType("inapp").build();

                instance.billingClient.queryPurchasesAsync(purchaseQuery, ((billingResult, list) -> {
                    processPurchases(purchasInterface, billingResult, list);
                }));
            }
        }
    }



    /**
     * Allows to get stored purchases
     */
    public List getStoredPurchases(){
        // Parses the JSON under iapStringKey into a list of string maps. An empty stored value, or
        // any read or parse failure, gives an empty list. Each call builds a new list, so changes
        // to it last only when written back.
        try {
            String storedPurchases = PurchaseStore.getPurchaseString(getInstance(), "iapStringKey", "");
            Gson jsonMapper = new Gson();
            List l = new ArrayList();
            if (!storedPurchases.isEmpty()) {
                Type listType = new TypeToken<List<Map<String, String>>>() {
                }.getType();
                l = (List) jsonMapper.fromJson(storedPurchases, listType);
            }
            return l;
        }catch (Exception e){
            return new ArrayList();
        }
    }

    /**
     * Allows to check if key exists
     */
    public boolean hasStoredPurchase(Context context, String productKey){
        try {
            // Works on a copy of the parsed list; any error counts as not stored. The context
            // argument is not used.
            List purchases=new ArrayList(getStoredPurchases());
            for (Map bookVariantMap:(List<Map>)purchases) {
                if (bookVariantMap.containsKey("productKey") && bookVariantMap.get("productKey").equals(productKey)) {
                    return true;
                }
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Returns the live cache, so callers see later additions.
     */
    public List getAvailableProducts(){
        return availableProducts;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance must be set before initialize, because initialize calls isProUser, which goes
        // through getInstance.
        instance = this;
        initialize();
        // Messaging topics: "generic" for every install and one named after the app's version
        // code.
        FirebaseMessaging.getInstance().subscribeToTopic("generic");
        FirebaseMessaging.getInstance().subscribeToTopic("v" + AppUtils.getVersionCode(this));
        FirebaseMessaging.getInstance().unsubscribeFromTopic("debug");
    }

    public void handlePurchase(Context context, Purchase purchase, IapController.PurchaseCallback callback){
        // A purchase already in storage reports true without being acknowledged or verified again.
        if (hasStoredPurchase(getInstance(), ((String) purchase.getProducts().get(0)).toString())) {
            callback.onResult(true);
        } else {
            ArrayList purchaseList = new ArrayList();
            // Copies the existing stored entries so that storePurchase adds the new purchase to
            // them instead of replacing them.
            purchaseList.addAll(getStoredPurchases());
            acknowledgePurchase(purchase, ((success) -> {
                storePurchase(purchase, purchaseList, context, callback, success);

            }));

        }
    }

    @Override
    public void initialize() {
        // Pro users skip the base initialization. When this is called from onCreate no billing
        // client is set yet, so isProUser is false there and the base initialization runs.
        if(isProUser()){
            return;
        }
        super.initialize();
    }

    public BillingClient getBillingClient() {
        if (instance.billingClient != null) {
            // Gives out the client only while it is neither disconnected nor connecting; otherwise
            // returns null.
            if (instance.billingClient.getConnectionState()!=0 && instance.billingClient.getConnectionState()!=1) {
                return instance.billingClient;
            }
        }
        return null;
    }

    /**
     * Receives true only when consumeAsync reported OK.
     */
    public interface ConsumeCallback{
        void onFinished(boolean finished);
    }
    /**
     * In most paths the flag is the signature check result; restore and bulk callbacks can report
     * true regardless.
     */
    public interface PurchaseCallback {
        void onResult(boolean successfull);
    }

}
