/*
 * Base screen that adds Google Play Billing, interstitial ads and shared dialogs to every
 * subclass. onCreate builds one BillingClient, with this activity as both the purchase listener
 * and the connection listener, starts the connection and loads an ad. onBillingSetupFinished hands
 * a ready client to IapController or retries. onPurchasesUpdated sends each response code to
 * verification, restore, a failure dialog or onPurchaseError, and subclasses react through the
 * empty hook methods. Static helpers keep an age range and a credit count in default shared
 * preferences. inForeground, kept by onResume and onPause, gates the delayed store offer.
 */
package np.com.njs.autophotos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import ads.InterstitialAdLoader;

import api.ApiClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import io.calrivel.global.views.RepeatingVideoView;

import java.util.Arrays;
import java.util.List;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.iap.IapStoreActivity;

import core.Analytics;
import core.RemoteConfig;

import n3.CrashReporter;

import o3.AppProgressDialog;

import p4.ProductIds;
import p4.PurchaseStore;

import resources.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tooltips.Tooltip;

import util.AppUtils;

public abstract class BaseActivity extends activities.BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Returns the lower bound of the chosen range, or 0 when none was ever stored;
     * showAgeRangeDialog treats any value above 0 as already answered.
     */
    public static int getStoredAgeRange(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt("key_SOIDFUKEN", 0);
    }

    public static void setStoredAgeRange(Context c, int ageRange) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("key_SOIDFUKEN", ageRange).apply();
    }

    /**
     * With checkPrevious true and a stored range, the listener gets it at once and no dialog
     * appears. Otherwise each tap stores its range immediately, so Cancel does not undo a tap
     * already made. OK reports whatever is stored, which is 0 if nothing was ever tapped.
     */
    public static void showAgeRangeDialog(final Activity activity, final AgeSelectionCallback listener, boolean checkPrevious) {
        if (getStoredAgeRange(activity) > 0 && listener != null && checkPrevious) {
            listener.onAgeSelected(getStoredAgeRange(activity));
            return;
        }
        // Indexes match the five adapter rows, so tapping row 2 ("18 - 30") stores 18 and row 4
        // stores 51.
        final Integer lowerBounds[] = {1, 13, 18, 31, 51};
        final ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(
                activity,
                android.R.layout.select_dialog_singlechoice);
        itemsAdapter.add(activity.getString(R.string.age_range_format, "1 - 12"));
        itemsAdapter.add(activity.getString(R.string.age_range_format, "13 - 17"));
        itemsAdapter.add(activity.getString(R.string.age_range_format, "18 - 30"));
        itemsAdapter.add(activity.getString(R.string.age_range_format, "31 - 50"));
        itemsAdapter.add(activity.getString(R.string.age_range_format, "50+"));
        int selection = -1;
        try {
            // Preselects the row whose bound equals the stored value. With nothing stored, 0 is
            // not in the array, so indexOf gives -1 and no row is checked.
            selection = Arrays.asList(lowerBounds).indexOf(getStoredAgeRange(activity));
        } catch (Exception e) {
        }
        // setCancelable(false) blocks Back and outside taps, so the dialog closes only through OK
        // or Cancel; Cancel has no listener and never calls back.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.select_age_title)
                .setSingleChoiceItems(itemsAdapter, selection, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setStoredAgeRange(activity, lowerBounds[which]);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAgeSelected(getStoredAgeRange(activity));
                        }
                    }
                })
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onAfterResume() {
        // Runs on every resume, but the first guard in setupToolbar makes every call after the
        // first a no-op once an action bar exists.
        setupToolbar();
    }

    /**
     * Installs R.id.toolbar as the action bar, with an up arrow that acts like Back. Screens
     * without that view, or that already have an action bar, are left alone. The method is
     * package-private so subclasses in this package can override it.
     */
    void setupToolbar() {
        if (getSupportActionBar() != null)
            return;
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null)
            return;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public interface VideoDialogCallback {
        void onConfirmed();

        void onCancelled();
    }

    public interface AgeSelectionCallback {
        void onAgeSelected(int ageRange);
    }

    public interface CreditsListener {
        void onCredits(int credits);
    }

    /** The auto-fix credits the server last reported. */
    public static int getCredits(Context context) {
        // Returns 0 until loadCredits has stored an answer.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("autofix_credits", 0);
    }

    /**
     * Asks the server for the user's auto-fix credits and keeps them; without an answer the
     * listener gets the last known count.
     */
    public void loadCredits(final Activity activity, final CreditsListener listener, boolean showProgress) {
        // The dialog is created even when it is not shown, so both callbacks can dismiss it
        // without checking showProgress.
        final AppProgressDialog progress = new AppProgressDialog(activity);
        if (showProgress) progress.show();
        // The request carries the remotely configured reCAPTCHA key, and the response body is
        // parsed as a plain integer.
        ApiClient.api().quotaMulti(RemoteConfig.recaptchaKey()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress.dismiss();
                try {
                    // A null body or non-numeric text throws here. The exception is logged with
                    // the HTTP code and the stored count stays as it was, so a 500 reply after a
                    // stored 3 still reports 3.
                    int credits = Integer.parseInt(response.body().trim());
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("autofix_credits", credits).apply();
                } catch (Exception e) {
                    CrashReporter.logException(e, "credits answer " + response.code());
                }
                // The listener always reads back from preferences, so success and failure report
                // through the same path.
                listener.onCredits(getCredits(activity));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress.dismiss();
                // A network failure reports the last stored count, which is 0 if none was ever
                // stored.
                listener.onCredits(getCredits(activity));
            }
        });
    }

    /** Between onResume and onPause. */
    public boolean inForeground;

    public void showTooltip(View anchor, int textRes) {
        showTooltipText(anchor, getString(textRes));
    }

    public void showTooltipText(View anchor, String text) {
        // Only one tooltip is kept: any earlier one is hidden before activeTooltip is replaced.
        hideTooltip();
        activeTooltip = new Tooltip.Builder(anchor, app.Styles.tooltip).dismissible(true).text(text).build();
    }

    /** The store, after the delay, as the offer of a screen opened on trial. */
    protected void showOfferDelayed(long delay) {
        // new Handler() binds to the calling thread's looper, so call this from the UI thread. The
        // runnable is not removed on pause. If the screen is in the background when it fires, no
        // store opens; if the user came back first, it does open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inForeground) openStore(BaseActivity.this, false);
            }
        }, delay);
    }

    /** A screen's hook for the billing connection being ready. */
    protected void onBillingReady() {
    }

    /** A purchase was verified and stored; may be called off the UI thread. */
    public void onPurchaseVerified() {
    }

    /**
     * Built lazily by initAds with the pro flag known at that moment, then reused.
     */
    protected InterstitialAdLoader adHelper;
    /**
     * When non-null, a billing-unavailable result (code 3) in onPurchasesUpdated also shows the
     * purchase-failed dialog.
     */
    protected String pendingProductId;
    /**
     * Set while the billing connection should be retried. A successful setup or a successful
     * restore clears it, which makes retryBillingConnection's loop break.
     */
    protected boolean retryPending = false;
    /**
     * Caps the number of retryBillingConnection calls across disconnects and failed setups.
     * retryCount only grows in this class, so after five retries later disconnects are not
     * retried.
     */
    public int maxRetries = 5;
    public int retryCount = 0;
    protected BillingClient billingClient;
    /**
     * Set once a purchase is verified in onPurchasesUpdated.
     */
    protected boolean purchaseComplete;
    /**
     * Makes restorePurchases run at most once per activity instance after an item-already-owned
     * result.
     */
    protected boolean restoreDone;

    /**
     * Can be called repeatedly: the loader is built once and load() runs on every call. Any
     * exception is swallowed, so an ad failure never reaches the caller.
     */
    protected void initAds() {
        try {
            if (adHelper == null) {
                adHelper = new InterstitialAdLoader(this, IapController.isProUser());
            }
            adHelper.load();
        } catch (Exception e) {
        }
    }

    public void onPurchaseError(int responseCode, Throwable throwable) {
    }

    public void onPurchaseSuccess(String productId, List list) {
    }

    protected void onPremiumActivated() {
    }

    /**
     * Always launched from this activity with request code 100, whatever context is passed.
     * closeThis only adds a boolean extra to the intent.
     */
    protected void openStore(Activity context, boolean closeThis) {
        Intent intent = new Intent(context, IapStoreActivity.class);
        if (closeThis) {
            intent.putExtra("roosodfoii", true);
        }
        startActivityForResult(intent, 100);
    }

    private Activity toolBar;

    protected void setToolBar(IapStoreActivity toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Only non-pro users see the ad. initAds runs afterward in both cases, so the next call has a
     * freshly loaded ad.
     */
    protected void showInterstitial() {
        try {
            if (!IapController.isProUser()) {
                if (adHelper != null) adHelper.show(this);
            }
            initAds();
        } catch (Exception ignored) {
        }
    }

    protected void showInterstitialDelayed(long delay) {
        // Unlike showOfferDelayed, there is no foreground check, so the ad is attempted even if
        // the user left during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, delay);
    }

    /**
     * Shows a looping preview video for productId. productId only decides the purchased state and
     * the analytics lead; Buy always starts the purchase of ProductIds.full. When offline, Buy
     * shows the no-connection failure dialog instead and skips callback.onConfirmed.
     */
    protected void showVideoDialog(final Activity activity,
                                   int videoResource,
                                   final String productId,
                                   int titleRes,
                                   int descriptionRes,
                                   final VideoDialogCallback callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_video, null);
        RepeatingVideoView videoView = (RepeatingVideoView) dialogView.findViewById(R.id.video);
        // Puts the video surface above the dialog's window so the dialog does not cover it.
        videoView.setZOrderOnTop(true);
        // An android.resource URI that addresses the raw video by this package's name and the
        // resource id.
        videoView.setVideoPath("android.resource://" + getPackageName() + "/" + videoResource);
        videoView.start();
        ((TextView) dialogView.findViewById(R.id.title)).setText(titleRes);
        ((TextView) dialogView.findViewById(R.id.description)).setText(descriptionRes);
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder(activity);
        popupBuilder.setView(dialogView);
        boolean isProInstalled = IapController.isPurchased(productId);
        if (!isProInstalled) {
            popupBuilder.setPositiveButton(R.string.action_buy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!AppUtils.isNetworkAvailable(BaseActivity.this)) {
                        showPurchaseFailedDialog(false);
                        return;
                    }
                    Analytics.logLead(getLocalClassName(), productId);
                    if (callback != null) {
                        callback.onConfirmed();
                    }
                    IapController.getInstance().purchaseProduct(getBaseContext(), activity, ProductIds.full, null);
                }
            });
            // With a callback, both Cancel and a back or outside cancel report onCancelled.
            // Without one, Close may show an interstitial, depending on
            // IapController.showAdOnDecline.
            if (callback != null) {
                popupBuilder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelled();
                    }
                });
                popupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancelled();
                    }
                });
            } else {
                if (IapController.showAdOnDecline) {
                    popupBuilder.setNegativeButton(R.string.action_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showInterstitial();
                        }
                    });
                } else {
                    popupBuilder.setNegativeButton(R.string.action_close, null);
                }

            }
        } else {
            popupBuilder.setPositiveButton(R.string.already_purchased, null);
        }
        AlertDialog alertDialog = popupBuilder.create();
        alertDialog.show();
        // Buttons exist only after show(), so the icon is added here and tinted to the button's
        // own text color.
        if (!isProInstalled) {
            TextView button = (TextView) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            AppUtils.setDrawablesWithBounds(button, R.drawable.ic_buy, 0, 0, 0);
            Drawable drawable = AppUtils.getCompoundDrawables(button)[0];
            drawable.setColorFilter(button.getTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN);
        } else {
            TextView button = (TextView) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            AppUtils.setDrawablesWithBounds(button, R.drawable.ic_purchased, 0, 0, 0);
            Drawable drawable = AppUtils.getCompoundDrawables(button)[0];
            drawable.setColorFilter(button.getTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN);
        }
        TextView button = (TextView) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setTextColor(Color.DKGRAY);
    }

    /**
     * Can be reached from a billing callback, so the dialog is built on the UI thread. On
     * IapStoreActivity, OK, cancel and any dismiss all finish the store; other screens only close
     * the dialog.
     */
    public void showPurchaseSuccessDialog() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage(R.string.purchase_success);
                builder.setOnCancelListener((BaseActivity.this instanceof IapStoreActivity) ? new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                } : null);
                builder.setOnDismissListener((BaseActivity.this instanceof IapStoreActivity) ? new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                } : null);
                builder.setPositiveButton(R.string.action_ok,
                        (BaseActivity.this instanceof IapStoreActivity) ? new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        } : null);
                builder.create().show();
            }
        });
    }

    /**
     * The message says no connection when offline, otherwise billing unavailable. With
     * userCancelled, the positive button reopens the store, carrying over the string-list extra if
     * present, and Cancel finishes this screen. Any exception from show() is swallowed.
     */
    public void showPurchaseFailedDialog(boolean userCancelled) {
        String no_service = getString(R.string.billing_unavailable_message);
        if (!AppUtils.isNetworkAvailable(this)) {
            no_service = getString(R.string.no_connection_message);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(no_service)
                .setTitle(R.string.purchase_failed_title)
                .setCancelable(false)
                .setPositiveButton(userCancelled ? R.string.action_store : R.string.action_ok,
                        userCancelled ? new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(BaseActivity.this, IapStoreActivity.class);
                                if (getIntent().hasExtra("lksjdsf"))
                                    i.putStringArrayListExtra("lksjdsf", getIntent().getStringArrayListExtra("lksjdsf"));
                                startActivity(i);
                                finish();
                            }
                        }
                        :
                        null);
        if (userCancelled) {
            builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects only while retries remain under maxRetries.
        if (retryCount < maxRetries) retryBillingConnection();
    }

    // Tries to reconnect up to two times while a retry is still pending.
    private void retryBillingConnection() {
        Log.d("billingRetry", "retryBillingServiceConnection: reTryBilling");
        // Each call counts as a single retry, even though the loop below may start the connection
        // twice.
        retryCount++;
        retryPending = true;
        int retryCount1 = 1;
        do {
            if (retryPending) {
                try {
                    // startConnection is attempted unless the client reports state 1 (CONNECTING);
                    // a failure only logs its message.
                    if (billingClient.getConnectionState() != 1 || billingClient.getConnectionState() == 2) {
                        billingClient.startConnection(BaseActivity.this);
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.d("messageDebug", e.getMessage());
                }
            } else {
                break;
            }
        } while (++retryCount1 <= 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built once per instance. This activity receives both purchase updates and
        // connection state changes.
        if (this.billingClient == null) {
            this.billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            this.billingClient.startConnection(this);
        }
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so delayed store offers that fire while the screen is hidden do nothing.
        inForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // Recorded on every resume, so the analytics user type follows an upgrade made on another
        // screen.
        Analytics.setUserProperty("utype", (IapController.isProUser() ? "p" : "f"));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        try {
            // Code 0 (OK): each purchase goes to IapController.handlePurchase. Each verified one
            // sets purchaseComplete, calls onPurchaseVerified, then onPurchaseSuccess with its
            // first product id and the whole list, then shows the success dialog. Two verified
            // purchases therefore show the dialog twice.
            if (billingResult.getResponseCode() == 0) {
                Log.d("proStatus", "addSaveProduct: base adding ");
                if (purchases != null && purchases.size() > 0)
                    for (final Purchase purchase : (List<Purchase>) purchases) {
                        Log.d("proStatus", "addSaveProduct: base list adding ");
                        IapController.getInstance().handlePurchase(this, purchase, new IapController.PurchaseCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    Log.d("proStatus", "addSaveProduct: base done ");
                                    purchaseComplete = true;
                                    onPurchaseVerified();
                                    try {
                                        onPurchaseSuccess((String) purchase.getProducts().get(0), purchases);
                                        showPurchaseSuccessDialog();
                                    } catch (Exception e) {
                                        CrashReporter.logException(e, "BaseActivity showPurchaseSuccessDialog exception");
                                        CrashReporter.report(e);
                                    }
                                }
                            }
                        });
                    }
            } else if (billingResult.getResponseCode() == 7) {
                // Code 7 (item already owned): restores once. On success it stops retries and
                // activates premium only when PurchaseStore reports nothing pending.
                if (!restoreDone) {
                    IapController.getInstance().restorePurchases(this, new IapController.PurchaseCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                restoreDone = true;
                                retryPending = false;
                                if (!PurchaseStore.hasPending()) {
                                    onPremiumActivated();
                                }
                            }
                        }
                    });
                }
            } else if (billingResult.getResponseCode() == 3) {
                // Code 3 (billing unavailable): the dialog appears only during a purchase flow
                // marked by pendingProductId, and a retry is requested.
                if (pendingProductId != null) {
                    showPurchaseFailedDialog(false);
                }
                retryPending = true;
            } else {
                // Every other code, including a user cancel, goes to the onPurchaseError hook with
                // a generic Throwable.
                onPurchaseError(billingResult.getResponseCode(), new Throwable("purchase update error"));
            }
        } catch (Exception e) {
            // Any exception in the routing above is logged, sent as an analytics error and
            // reported, and never rethrown to the billing library.
            CrashReporter.logException(e, "BaseActivity onProductPurchase exception");
            Analytics.logError("Purchase", "exception :" + e.getMessage());
            CrashReporter.report(e);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On success, IapController receives the connected client for its billing calls. On
        // failure another retry follows while under the cap.
        if (billingResult.getResponseCode() == 0) {
            retryPending = false;
            IapController.getInstance().setBillingClient(billingClient);
        } else {
            retryPending = true;
            if (retryCount < maxRetries) {
                retryBillingConnection();
                // retryBillingConnection has already incremented retryCount, so with maxRetries 5
                // the toast shows when the count reaches 4, on the fourth retry, and only for code
                // 3.
                if ((maxRetries == retryCount + 1) && billingResult.getResponseCode() == 3) {
                    Toast.makeText(this, "Play services could not loaded, Please sign clear cache play services and sign-in", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
