/*
 * Shows the in-app store screen and drives its purchase flow through the shared IapController.
 * Each resume runs loadProducts, which checks the network and billing connection and then polls
 * the controller's product list. The list is reloaded every few seconds until products arrive or
 * the retries run out. displayProducts filters those products into the list adapter, fills the
 * featured section through bindPrimaryProduct, and clicks the featured buy button once without
 * user input. Two intent extras set the filter and restricted-mode flags, and onCreate must read
 * them before it builds the views.
 */
package np.com.njs.autophotos.iap;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.Analytics;

import n3.CrashReporter;

import p4.ProductIds;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

import util.AppUtils;

import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.activities.BaseActivity;

public class IapStoreActivity extends BaseActivity
{
    //region CONFIG_SECTION
    private static final int                PRODUCT_LOAD_RETRY_INTERVAL = 3000;
    //endregion

    //region UI_ELEMENTS
    ListView                                productList;
    TextView                                titleText;
    LinearLayout                            purchaseContainer;
    TextView                                priceText;
    TextView                                subtitleText;
    Button                                  purchaseButton;
    TextView                                headerText;
    ImageButton                             closeButton;
    View                                    progressView;
    //endregion

    //region DATA_VARIABLES
    private boolean                         hasProductFilter    = false;
    /**
     * In restricted mode the header text changes, the featured section stays hidden, the full
     * product appears in the list and the adapter hides prices.
     */
    private boolean                         restrictedMode      = false;
    /**
     * Replaced with the intent's string list in filter mode; it is only read when hasProductFilter
     * is true.
     */
    private ArrayList                       productIds          = new ArrayList();
    private ProductAdapter                  adapter;
    /**
     * The adapter holds this same list object, so displayProducts clears and refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List                            visibleProducts     = new ArrayList();
    /**
     * A run counts as over the limit only when the counter exceeds this value, so five reloads
     * happen before the sixth run shows the failure dialog.
     */
    private int                             maxRetries2         = 5;
    private int                             retryCount2         = 0;
    /**
     * Keeps the automatic featured-purchase click to a single attempt for the life of this
     * activity instance.
     */
    private boolean                         autoPurchaseStarted = false;
    //endregion

    /**
     * Wires up all view references from the layout.
     */
    private void initViews()
    {
        productList        = findViewById(Ids.productList);
        headerText         = findViewById(Ids.headerText);
        purchaseContainer  = findViewById(Ids.purchaseContainer);
        titleText          = findViewById(Ids.titleText);
        priceText          = findViewById(Ids.priceText);
        subtitleText       = findViewById(Ids.subtitleText);
        purchaseButton     = findViewById(Ids.purchaseButton);
        progressView       = findViewById(Ids.progressView);
        closeButton        = findViewById(Ids.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // restrictedMode is already set when onCreate calls this, so the header text matches the
        // mode.
        if(restrictedMode) {
            headerText.setText(Strings.restrictedHeader);
        }
    }

    /**
     * Populates the purchase section with the featured product's details and wires up the buy button.
     *
     * @param productList  Full list of in-app products returned by the store
     */
    private void bindPrimaryProduct(List productList)
    {
        // In restricted mode the purchase section is hidden
        if(restrictedMode) {
            purchaseContainer.setVisibility(View.GONE);
            return;
        }

        // If several products match, the loop keeps the last one; if none match, the featured
        // section is left untouched.
        ProductDetails primaryProduct = null;

        for(Object obj : productList) {
            ProductDetails currentProduct = (ProductDetails) obj;

            if(currentProduct.getProductId().equals(ProductIds.full)) {
                primaryProduct = currentProduct;
            }
        }

        ProductDetails finalPrimaryProduct = primaryProduct;

        if(finalPrimaryProduct == null) return;

        try {
            // Drops the last parenthesised part and the character before it. For example, "Pro
            // (Photos)" has its "(" at index 4 and becomes "Pro". A title starting with "(" would
            // ask for substring(0, -1), which throws, so the catch falls back to the product name.
            if(finalPrimaryProduct.getTitle().contains("(")) {
                titleText.setText(finalPrimaryProduct.getTitle().substring(0, finalPrimaryProduct.getTitle().lastIndexOf("(") - 1));
            } else {
                titleText.setText(finalPrimaryProduct.getTitle());
            }
        } catch(Exception ex) {
            Analytics.logError("Bad product title", finalPrimaryProduct.getName());
            titleText.setText(finalPrimaryProduct.getName());
        }

        priceText.setText(finalPrimaryProduct.getDescription());

        // Any exception while reading the one-time offer or setting up the button skips the rest
        // of this block, and the section keeps its current visibility.
        try
        {
            String price = finalPrimaryProduct.getOneTimePurchaseOfferDetails().getFormattedPrice().toString();
            subtitleText.setText(String.format(Locale.getDefault(), "%s", price));
            purchaseButton.setText(String.format(Locale.getDefault(), getString(Strings.buyButtonFormat), finalPrimaryProduct.getOneTimePurchaseOfferDetails().getFormattedPrice()));

            // Tints the button's first compound drawable with the button's default text color.
            Drawable buyDrawable = AppUtils.getCompoundDrawables(purchaseButton)[0];
            buyDrawable.setColorFilter(purchaseButton.getTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN);

            ProductDetails product = finalPrimaryProduct; // Final variable for use in anonymous class

            purchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start the purchase flow for the featured product
                    if(billingClient != null)
                    {
                        AppUtils.showShortSnackbarRes(IapStoreActivity.this, Strings.purchaseStarting);

                        IapController.getInstance().purchaseProduct(getBaseContext(), IapStoreActivity.this, ProductIds.full, null);

                        // The pending ID is recorded after the purchase request has been handed to
                        // the controller.
                        IapStoreActivity.this.pendingProductId = ProductIds.full;

                        Analytics.logFunnel(product.getProductId(), "click", product.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), product.getProductId());

                    } else {
                        AppUtils.showShortSnackbarRes(IapStoreActivity.this, Strings.billingUnavailable);
                    }
                }
            });

            // Show the purchase section
            purchaseContainer.setVisibility(View.VISIBLE);
        }
        catch(Exception purchaseError) {
            // Purchase section is left as it is
        }
    }

    /**
     * Displays the list of in-app products, filtering by product IDs when filter mode is active.
     * Automatically initiates the featured purchase flow once if not in filtered mode.
     *
     * @param inAppProducts  Full list of products to display
     */
    private void displayProducts(List inAppProducts)
    {
        // Hide the placeholder view
        findViewById(Ids.placeholderView).setVisibility(View.GONE);

        // Filtering rules: filter mode keeps only the requested IDs other than the full product.
        // Otherwise the goodies product is always dropped, and the full product is kept only in
        // restricted mode, because the featured section shows it otherwise.
        visibleProducts.clear();

        try {
            if(hasProductFilter) {
                for(Object obj : inAppProducts) {
                    ProductDetails product = (ProductDetails) obj;

                    if(product != null && productIds.contains(product.getProductId()) && !product.getProductId().equals(ProductIds.full)) {
                        visibleProducts.add(product);
                    }
                }
            } else {
                for(Object obj : inAppProducts) {
                    ProductDetails product = (ProductDetails) obj;

                    if(product != null && !product.getProductId().equals(ProductIds.goodies)) {
                        if(restrictedMode) {
                            visibleProducts.add(product);
                        } else if(!product.getProductId().equals(ProductIds.full)) {
                            visibleProducts.add(product);
                        }
                    }
                }
            }
        } catch(Exception ignored) {}

        // The adapter and scroll listener are created once, and later calls only refresh the
        // shared list.
        if(adapter == null)
        {
            adapter = new ProductAdapter(this, Layouts.storeItem, visibleProducts, restrictedMode);

            productList.setAdapter(adapter);

            productList.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                    // Clears any focused view when the user starts dragging the list.
                    if(SCROLL_STATE_TOUCH_SCROLL == scrollState)
                    {
                        View currentFocus = getCurrentFocus();
                        if(null != currentFocus)
                            currentFocus.clearFocus();
                    }
                }
            });
        }

        adapter.notifyDataSetChanged();

        // The featured section is filled only when at least one row is visible, and it searches
        // the full unfiltered list.
        if(adapter.getCount() > 0) {
            bindPrimaryProduct(inAppProducts);
        }

        if(!hasProductFilter) {
            // Auto-click the featured purchase button once
            try
            {
                // The flag is set only after performClick returns, so if the click throws, the
                // next call tries again.
                if(!autoPurchaseStarted)
                {
                    purchaseButton.performClick();
                    autoPurchaseStarted = true;
                }
            }
            catch(Exception ex)
            {
                CrashReporter.logException(ex, "IapController displayProduct exception");
                CrashReporter.report(ex);
            }
        }
    }

    /**
     * Checks network and billing client readiness before loading products.
     * If either prerequisite is not met, shows a failure dialog.
     * If products are unavailable, schedules a retry.
     */
    private void loadProducts()
    {
        // A connection state of 0 is treated like having no network and shows the failure dialog
        // at once.
        if(!AppUtils.isNetworkAvailable(this) || billingClient.getConnectionState() == 0)
        {
            showPurchaseFailedDialog(true);
            return;
        }

        // When the controller returns null here, nothing is scheduled and no dialog is shown.
        if(IapController.getInstance().getAvailableProducts() != null)
        {
            // The runnable is posted immediately and then re-posts itself. Each run increments
            // retryCount2 and either displays products, asks the controller to reload and waits
            // PRODUCT_LOAD_RETRY_INTERVAL, or gives up on the run where the count exceeds
            // maxRetries2.
            Handler handler = new Handler();

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    retryCount2++;
                    List webViewProducts = IapController.getInstance().getAvailableProducts();

                    if(webViewProducts != null && webViewProducts.size() > 0)
                    {
                        displayProducts(webViewProducts);
                    }
                    else
                    {
                        if(retryCount2 > maxRetries2)
                        {
                            showPurchaseFailedDialog(true);
                        }
                        else
                        {
                            IapController.getInstance().loadProducts(getApplicationContext());
                            handler.postDelayed(this, PRODUCT_LOAD_RETRY_INTERVAL);
                        }
                    }
                }
            });
        }
    }

    /**
     * Resizes the window to wrap its content height while keeping its other attributes.
     *
     * @param window  The window to resize
     */
    private static void wrapContentHeight(Window window)
    {
        // Copying the current attributes keeps the window's other settings when the new params are
        // applied.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());

        // Only the height wraps the content
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Apply the updated layout params
        window.setAttributes(lp);
    }

    @Override
    protected void onAfterResume()
    {
        super.onAfterResume();
        // Products are reloaded on every resume, and onResume has already reset the retry counter.
        loadProducts();
    }

    protected void loadContent() {
        throw new AbstractMethodError();
    }

    /**
     * Called by ProductAdapter when a list row is tapped. It passes the product object instead of
     * an ID, and analytics records "N/A" as the source.
     */
    protected void onProductSelected(ProductDetails product) {
        if(billingClient != null)
        {
            AppUtils.showShortSnackbarRes(this, Strings.purchaseStarting);

            if(restrictedMode) {
                // restoreDone is reset in restricted mode before the purchase starts.
                restoreDone = false;
            }

            IapController.getInstance().purchaseProduct(this, this, null, product);

            pendingProductId = product.getProductId();

            Analytics.logFunnel(product.getProductId(), "click", product.getOneTimePurchaseOfferDetails().getPriceAmountMicros(), "N/A");

        } else {
            AppUtils.showLongSnackbarRes(this, Strings.billingUnavailable);
        }
    }

    //region LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch(Exception ignored) {}

        // Only the presence of each extra key is checked; the first key also supplies the ID list
        // used for filtering.
        if(getIntent().hasExtra("lksjdsf")) {
            hasProductFilter = true;
            productIds = getIntent().getStringArrayListExtra("lksjdsf");
        }

        if(getIntent().hasExtra("roosodfoii")) {
            restrictedMode = true;
        }

        // Both flags are set before the layout is inflated and initViews runs.
        setContentView(Layouts.activityStore);

        // Width fills the screen and height wraps content; a floating window also gets its height
        // rewritten through wrapContentHeight.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        if(getWindow().isFloating())
        {
            wrapContentHeight(getWindow());
        }

        setToolBar(this);

        Analytics.logRegular("Store", "Opened");
    }

    @Override
    protected boolean checkStoragePermission() {
        // The store screen tells the base activity that no storage permission is needed.
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting here gives each resume a fresh set of reload attempts before onAfterResume
        // starts polling.
        retryCount2 = 0;
    }
    //endregion
}
