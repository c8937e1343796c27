/*
 * Receives the result of consuming a stored auto-fix purchase. On success it immediately starts a
 * fresh purchase of the same product through the parent click handler's IapController. On failure
 * it only logs, leaving the buy button as it was.
 */
package np.com.njs.autophotos.extras;

import android.util.Log;

import resources.Strings;

import np.com.njs.autophotos.IapController;

class BackgroundRemoverActivity$AutoFixCallback$BuyClick$ConsumeResult implements IapController.ConsumeCallback {
    final BackgroundRemoverActivity$AutoFixCallback$BuyClick parent;

    BackgroundRemoverActivity$AutoFixCallback$BuyClick$ConsumeResult(final BackgroundRemoverActivity$AutoFixCallback$BuyClick parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            Log.d("quotaCheck", "OnQuotaFinished: consume and buying new quota");
            parent.iapController.purchaseProduct(parent.callback.owner, parent.callback.owner, parent.callback.owner.getString(Strings.autofix_product_id), null);
        } else {
            Log.d("quotaCheck", "OnQuotaFinished: consume error new quota");
        }
    }
}
