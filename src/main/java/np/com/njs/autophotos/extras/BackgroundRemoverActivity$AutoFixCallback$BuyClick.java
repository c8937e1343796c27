/*
 * Handles taps on the buy button shown when auto-fix quota runs out. If no purchase of the
 * auto-fix product is stored, it starts a purchase straight away. Otherwise it first consumes the
 * stored one, and ConsumeResult starts the new purchase once consumption succeeds.
 */
package np.com.njs.autophotos.extras;

import android.view.View;

import resources.Strings;

import n3.CrashReporter;

import np.com.njs.autophotos.IapController;

class BackgroundRemoverActivity$AutoFixCallback$BuyClick implements View.OnClickListener {
    final IapController iapController;
    final BackgroundRemoverActivity$AutoFixCallback callback;

    BackgroundRemoverActivity$AutoFixCallback$BuyClick(final BackgroundRemoverActivity$AutoFixCallback callback, final IapController iapController) {
        this.callback = callback;
        this.iapController = iapController;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.log(callback.owner.getLocalClassName() + " btnAutoFix click");
        if (!iapController.hasStoredPurchase(callback.owner, callback.owner.getString(Strings.autofix_product_id))) {
            iapController.purchaseProduct(callback.owner, callback.owner, callback.owner.getString(Strings.autofix_product_id), null);
        } else {
            // The stored purchase is consumed first because a consumable in-app product cannot be
            // bought again while an owned copy exists.
            iapController.consumeByProductId(callback.owner, callback.owner.getString(Strings.autofix_product_id), new BackgroundRemoverActivity$AutoFixCallback$BuyClick$ConsumeResult(this));
        }
    }
}
