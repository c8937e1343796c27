/*
 * Stands in for the billing library's client in tests. It always reports itself connected and
 * ready, answers the params form of queryPurchasesAsync with the purchases list, and records each
 * acknowledged token. Its listeners are called inline on the calling thread, so a test can check
 * the results right after setBillingClient. Methods that return a BillingResult return OK. The
 * other asynchronous methods do nothing and never call their listeners. Tests subclass it to
 * report a different connection state.
 */
package np.com.njs.autophotos;

import android.app.Activity;

import com.android.billingclient.api.*;

import java.util.ArrayList;
import java.util.List;

/** The test's own billing client: connected, it answers with the purchases the test puts in. */
class OwnBillingClient extends BillingClient {
    /**
     * Filled by the test before the client is installed, and handed back whole on every purchases
     * query.
     */
    final List<Purchase> purchases = new ArrayList<>();
    /**
     * Tokens passed to acknowledgePurchase, in call order.
     */
    final List<String> acknowledged = new ArrayList<>();

    /**
     * Builds a Purchase from JSON of the shape the billing library parses, with an empty
     * signature; purchaseState 0 and the acknowledged flag come from the arguments.
     */
    static Purchase purchase(String productId, String token, boolean acknowledged) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"np.com.njs.autophotos\",\"productId\":\""
                + productId + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\",\"acknowledged\":"
                + acknowledged + "}", "");
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public boolean isReady() { return true; }
    /**
     * Only this params form of the purchases query answers; the older string form below does
     * nothing.
     */
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(ok(), purchases); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
        // Records the token before answering OK, so the test can see which purchase was
        // acknowledged.
        acknowledged.add(p.getPurchaseToken());
        l.onAcknowledgePurchaseResponse(ok());
    }
    @Override public BillingResult isFeatureSupported(String f) { return ok(); }
    @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { return ok(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return ok(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return ok(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return ok(); }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
    @Override public void endConnection() { }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { }
    @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { }
    /**
     * Never calls back; the client already reports itself connected.
     */
    @Override public void startConnection(BillingClientStateListener l) { }
}
