/*
 * Runs IapController, the test application, against OwnBillingClient. Each test puts purchases
 * into a fake client and passes it to setBillingClient. It then checks which tokens were
 * acknowledged, what was stored, and what isPurchased, hasStoredPurchase and isProUser report. The
 * fake calls its listeners inline, so every result can be asserted straight after setBillingClient
 * returns. A later client replaces an earlier one, which lets a test change the connection state
 * or the answer from the store.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p4.ProductIds;

/** What makes a user pro and how the stored purchases are read back. */
@RunWith(RobolectricTestRunner.class)
public class IapControllerTest {

    /**
     * The cast only succeeds while the application class Robolectric builds is IapController.
     */
    private final IapController app = (IapController) RuntimeEnvironment.getApplication();

    @Test
    public void aPurchaseIsAcknowledgedStoredAndReadBack() throws Exception {
        OwnBillingClient billing = new OwnBillingClient();
        // The false flag marks the purchase as not yet acknowledged, so the controller is expected
        // to acknowledge it.
        billing.purchases.add(OwnBillingClient.purchase("iap.bgremoval", "token-1", false));
        app.setBillingClient(billing);

        // The token of the unacknowledged purchase must have gone to acknowledgePurchase during
        // setBillingClient.
        assertEquals("token-1", billing.acknowledged.get(0));
        // Each stored purchase is read back as a map holding productKey and productPurchaseToken.
        Map stored = (Map) app.getStoredPurchases().get(0);
        assertEquals("iap.bgremoval", stored.get("productKey"));
        assertEquals("token-1", stored.get("productPurchaseToken"));
        assertTrue(app.hasStoredPurchase(app, "iap.bgremoval"));
        // Buying one product unlocks only that product: combiner stays locked, yet any purchase is
        // enough for isProUser.
        assertTrue(IapController.isPurchased("iap.bgremoval"));
        assertFalse(IapController.isPurchased("iap.combiner"));
        assertTrue(IapController.isProUser());
    }

    @Test
    public void theFullProductUnlocksEveryProduct() throws Exception {
        OwnBillingClient billing = new OwnBillingClient();
        // Already acknowledged, so nothing should reach acknowledgePurchase.
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.full, "token-2", true));
        app.setBillingClient(billing);

        assertTrue(billing.acknowledged.isEmpty());
        // ProductIds.full counts as every product, so combiner reports purchased though it was
        // never bought.
        assertTrue(IapController.isPurchased("iap.combiner"));
    }

    @Test
    public void storedPurchasesCountOnlyWhileTheStoreIsConnected() throws Exception {
        OwnBillingClient billing = new OwnBillingClient();
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.full, "token-3", true));
        app.setBillingClient(billing);
        // Holds the same purchases but reports DISCONNECTED, and installing it replaces the
        // connected client.
        OwnBillingClient disconnected = new OwnBillingClient() {
            @Override public int getConnectionState() { return ConnectionState.DISCONNECTED; }
        };
        disconnected.purchases.addAll(billing.purchases);
        app.setBillingClient(disconnected);

        // The stored record survives the disconnect, yet isPurchased answers false while the store
        // is not connected.
        assertTrue(app.hasStoredPurchase(app, ProductIds.full));
        assertFalse(IapController.isPurchased(ProductIds.full));
    }

    @Test
    public void anEmptyAnswerFromTheStoreClearsTheStoredPurchases() throws Exception {
        OwnBillingClient billing = new OwnBillingClient();
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.full, "token-4", true));
        app.setBillingClient(billing);
        // A connected client with an empty list answers the query with no purchases, which clears
        // the purchases stored from the first client.
        app.setBillingClient(new OwnBillingClient());

        assertTrue(app.getStoredPurchases().isEmpty());
        assertFalse(IapController.isProUser());
    }
}
