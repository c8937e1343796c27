/*
 * Reacts to each stage of an auto-fix upload by updating the owning BackgroundRemoverActivity's
 * shared fields: the uploading flag, progress bar, status text, and the auto-fix and open buttons.
 * onStarted disables the auto-fix button. Each ending path (success, failure, error, connection
 * error, quota finished) clears uploading and re-enables or rewires a button. A failure or error
 * switches the auto-fix button back to the activity's toolClickListener as a retry. Exhausted
 * quota turns it into a buy button backed by BuyClick.
 */
package np.com.njs.autophotos.extras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.InputStream;

import core.Analytics;

import n3.CrashReporter;
import n3.ImageProcessors;

import network.AutoFixApi;

import resources.Colors;
import resources.Drawables;
import resources.Strings;

import util.AppUtils;

import np.com.njs.autophotos.IapController;

import retrofit2.Call;
import retrofit2.Callback;

class BackgroundRemoverActivity$AutoFixCallback implements AutoFixApi.Listener {
    final BackgroundRemoverActivity owner;

    @Override
    public void onConnectionError(String errorString) {
        owner.uploading = false;
        owner.autoFixButton.setEnabled(true);
        // A connection error is reported through the same path as a server failure, so the status
        // text shows autofix_unavailable whatever the error string says.
        onFailure(null, null, "" + owner.getString(Strings.autofix_unavailable));
    }

    @Override
    public void onFailure(Call call, Callback callback, String errorString) {
        owner.uploading = false;
        owner.progressBar.hide();
        AppUtils.setDrawablesWithBounds(owner.statusText, Drawables.ic_info, 0, 0, 0);
        owner.statusText.setTextColor(owner.getResources().getColor(Colors.error_text));
        owner.statusText.setText(Strings.autofix_unavailable);
        AppUtils.setDrawablesWithBounds(owner.autoFixButton, Drawables.ic_autofix, 0, 0, 0);
        owner.autoFixButton.setEnabled(true);
        owner.autoFixButton.setText(Strings.retry_autofix);
        owner.autoFixButton.setOnClickListener(owner.toolClickListener);
        // The support dialog appears only when a network is available; offline failures just show
        // the retry state.
        if (AppUtils.isNetworkAvailable(owner.getApplicationContext())) {
            owner.showSupportDialog();
        }
    }

    @Override
    public void onSuccess(Call call, InputStream inStream) {
        try {

            owner.uploading = false;
            owner.progressBar.hide();
            // decode the returned image
            Bitmap bmp = BitmapFactory.decodeStream(inStream);
            owner.workBitmap = ImageProcessors.replaceBitmap(bmp, owner.workBitmap);
            owner.removerView.setBitmap(owner.workBitmap);

            owner.saveUndoState(owner.cacheFile, false, true);

            //update buttons and text
            AppUtils.setDrawablesWithBounds(owner.openAutoFixButton, Drawables.ic_open_autofix, 0, 0, 0);
            owner.openAutoFixButton.setOnClickListener(new BackgroundRemoverActivity$AutoFixCallback$OpenAutoFixClick(this));
            owner.statusText.setTextColor(owner.getResources().getColor(Colors.success_text));

            owner.toggleAutoFixPanel(false);
            owner.showIntroTutorial();
        } catch (Exception ex) {
            CrashReporter.logException(ex, owner.getLocalClassName() + " tryAutomaticRemover  exception");
            owner.progressBar.hide();
            CrashReporter.report(ex);
            onError(null, null, owner.getString(Strings.autofix_failed));
        }
        Analytics.setUserProperty("autofixed", "1");
        FirebaseMessaging.getInstance().subscribeToTopic("afx_rate");
    }

    @Override
    public void onError(Call call, Callback callback, String errorString) {
        owner.uploading = false;
        owner.progressBar.hide();
        AppUtils.setDrawablesWithBounds(owner.statusText, Drawables.ic_error, 0, 0, 0);
        owner.statusText.setTextColor(owner.getResources().getColor(Colors.error_text));
        // A null or empty error string falls back to the generic autofix_failed text.
        if (errorString != null && errorString.length() > 0) {
            owner.statusText.setText(errorString);
        } else {
            owner.statusText.setText(Strings.autofix_failed);
        }
        AppUtils.setDrawablesWithBounds(owner.autoFixButton, Drawables.ic_retry, 0, 0, 0);
        owner.autoFixButton.setEnabled(true);
        owner.autoFixButton.setText(Strings.retry_autofix);
        owner.autoFixButton.setOnClickListener(owner.toolClickListener);
        Analytics.setUserProperty("autofixed", "0");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("afx_rate");
        // Unlike onFailure, onError shows the support dialog whatever the network state.
        owner.showSupportDialog();
    }

    @Override
    public void onStarted(String errorString, Call call) {
        owner.statusText.setTextColor(owner.getResources().getColor(Colors.progress_text));
        owner.statusText.setText(owner.getString(Strings.autofix_in_progress));
        // Disabling the button here prevents a second upload while this one runs; the failure,
        // error and quota callbacks re-enable it.
        owner.autoFixButton.setEnabled(false);
    }

    @Override
    public void onQuotaFinished(String errorString) {
        // The purchase controller is fetched here and handed to BuyClick, which uses it when the
        // user taps the buy button.
        IapController iapController = IapController.getInstance();
        owner.uploading = false;
        AppUtils.setDrawablesWithBounds(owner.statusText, Drawables.ic_info, 0, 0, 0);
        owner.statusText.setText(owner.getString(Strings.autofix_quota_finished));
        owner.statusText.setTextColor(owner.getResources().getColor(Colors.error_text));
        AppUtils.setDrawablesWithBounds(owner.autoFixButton, Drawables.ic_purchase, 0, 0, 0);
        owner.autoFixButton.setEnabled(true);
        owner.autoFixButton.setText(Strings.buy_autofix);
        owner.autoFixButton.setOnClickListener(new BackgroundRemoverActivity$AutoFixCallback$BuyClick(this, iapController));
        owner.progressBar.hide();
    }

    BackgroundRemoverActivity$AutoFixCallback(final BackgroundRemoverActivity owner) {
        this.owner = owner;
    }
}
