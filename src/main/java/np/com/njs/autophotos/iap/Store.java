/*
 * Shows the in-app products offered for purchase. Each resume checks network and billing
 * availability, then fills a list from the SkuDetails in Controller.queue, narrowed to the ids in
 * a store_items extra when one was passed. The ADFREE product is kept out of that list in every
 * case and, when present, is shown on its own in a highlighted combo row. When the checks fail, a
 * non-cancelable dialog offers retry or cancel through listener classes that receive this
 * activity.
 */
package np.com.njs.autophotos.iap;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.util.AppUtils;

public class Store extends BaseActivity {
    Toast toast;

    private String defaultTitle = "ID Photos Store";
    /**
     * True only when the launching intent carried store_items; it switches refreshProducts from
     * all products to just those ids.
     */
    boolean hasStoreItems = false;
    ArrayList storeItemIds = new ArrayList();
    List products = new ArrayList<>();
    ProductAdapter adapter;

    @Bind(R.id.store_products)
    ListView listViewForProducts;

    @Bind(R.id.store_combo_holder)
    RelativeLayout comboHolder;
    
    SkuDetails comboSku;

    /**
     * Copies the window's current attributes first so only the height changes, letting the window
     * shrink to its content.
     */
    public static void wrapWindowHeight(Window window) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(window.getAttributes());
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    /**
     * Rebuilds products in place, keeping the same list object that was handed to the adapter. For
     * example, with store_items listing COFFEE and ADFREE, only COFFEE enters the list, because
     * both branches exclude ADFREE.
     */
    final void refreshProducts() {
        products.clear();

        if (hasStoreItems) {
            for (final SkuDetails productSkuDetails : (List<SkuDetails>) Controller.queue) {
                if (storeItemIds.contains(productSkuDetails.productId)
                        && !productSkuDetails.productId.equals(IapProducts.ADFREE)) {
                    products.add(productSkuDetails);
                }
            }
        } else {
            for (final SkuDetails productSkuDetails : (List<SkuDetails>) Controller.queue) {
                if (productSkuDetails.productId.equals(IapProducts.ADFREE)) {
                    continue;
                }
                products.add(productSkuDetails);
            }
        }

        // The adapter is created on the first refresh; later refreshes only notify it of the
        // changed contents.
        if (adapter == null) {
            adapter = new ProductAdapter(this, R.layout.custom_product_item,
                    products);
            listViewForProducts.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        bindComboProduct();
    }

    private void bindComboProduct() {
        // Keeps the last ADFREE entry in the queue; when none is found, comboSku keeps the value
        // from an earlier call.
        for (final SkuDetails productSkuDetails : (List<SkuDetails>) Controller.queue) {
            if (productSkuDetails.productId.equals(IapProducts.ADFREE)) {
                comboSku = productSkuDetails;
            }
        }
        if (comboSku != null && comboSku.productId.equals(IapProducts.ADFREE)) {
            RelativeLayout comboView = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.custom_product_item, null, false);
            ProductViewHolder holder = new ProductViewHolder();
            holder.title = (TextView) comboView
                    .findViewById(R.id.store_item_title);
            holder.detail = (TextView) comboView
                    .findViewById(R.id.store_item_detail);
            holder.buy = (Button) comboView.findViewById(R.id.store_item_buy);
            holder.img = (ImageView) comboView.findViewById(R.id.store_item_img);
            holder.divider = comboView.findViewById(R.id.store_item_divider);

            SkuDetails product = comboSku;

            if (product.productId.equals(IapProducts.COFFEE)) {
                holder.img.setImageResource(R.drawable.pro_set_coffee);
            } else if (product.productId.equals(IapProducts.BACKGROUND)) {
                holder.img.setImageResource(R.drawable.pro_set_background);
            } else if (product.productId.equals(IapProducts.MULTIPLE)) {
                holder.img.setImageResource(R.drawable.pro_set_multiple);
            } else if (product.productId.equals(IapProducts.ADFREE)) {
                holder.img.setImageResource(R.drawable.pro_set_adfree);
            } else if (product.productId.equals(IapProducts.REMEMBER)) {
                holder.img.setImageResource(R.drawable.pro_set_remember);
            }

            // Cuts the title just before the last '(': "Pack (X)" has it at index 5, so
            // substring(0, 4) gives "Pack". A title without '(' gives a negative end index and
            // throws.
            holder.title.setText(product.title.substring(0,
                    product.title.lastIndexOf("(") - 1));
            holder.detail.setText(product.description);
            holder.buy.setText(product.priceText);

            holder.divider.setVisibility(View.GONE);
            comboView.findViewById(R.id.store_item_container).setBackgroundColor(
                    getResources().getColor(R.color.accent_lightest));

            comboView.setClickable(true);
            comboView.setOnClickListener(new ComboClickListener(this, product));

            // Clearing first means repeated refreshes replace the combo row instead of stacking
            // copies.
            comboHolder.removeAllViews();
            comboHolder.addView(comboView);
        }
    }

    /**
     * Both checks must pass to load. If they pass but Controller.queue is still null, nothing is
     * shown and no dialog appears.
     */
    private void checkBillingAndLoad() {
        if (AppUtils.isNetworkAvailable(this)
                && com.anjlab.android.iab.v3.c.a(this)) {
            if (Controller.queue != null) {
                refreshProducts();
                Handler handler = new Handler();
                // A DelayedReloadRunnable holding this activity and the same handler is posted to
                // run after 3000 ms.
                handler.postDelayed(new DelayedReloadRunnable(this, handler),
                        3000);
            }
        } else {

            // Defaults to the generic load failure; when the network is down, the network-settings
            // prompt replaces it.
            String message = getString(R.string.store_load_fail);
            if (!AppUtils.isNetworkAvailable(this)) {
                message = getString(R.string.app_message_ask_network_setting);
            }

            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(R.string.app_title_ask_network_setting)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_retry,
                            new RetryDialogListener(this))
                    .setNegativeButton(R.string.common_cancel,
                            new CancelDialogListener(this)).create()
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);

        // Without the extra, storeItemIds keeps its empty list and hasStoreItems stays false.
        if (getIntent().hasExtra("store_items")) {
            hasStoreItems = true;
            storeItemIds = getIntent().getStringArrayListExtra("store_items");
        }

        setContentView(R.layout.activity_store);
        ButterKnife.bind(this);

        toast = Toast.makeText(this, R.string.store_load_fail, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        if (getWindow().isFloating()) {
            wrapWindowHeight(getWindow());
        }

        applyTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        toast.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the products reload, or the failure dialog reappears, each time
        // the store returns to the foreground.
        checkBillingAndLoad();
        logScreen(getLocalClassName());
    }
}
