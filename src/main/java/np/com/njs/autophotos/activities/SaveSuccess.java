/*
 * Shows the result of a saved image. onCreate reads the file path, header, label and, on Android R
 * and later, a content URI from the intent, then binds views, sets up the Done button and fills in
 * a preview with resolution, DPI, size and type. On R and later, image data is read through the
 * content URI; older versions use a file URI built from the same path. Done and Back both go
 * through closeScreen, which tries an interstitial before finishing. The ad area holds a native
 * banner when remote config enables it, otherwise a button-bar fragment.
 */
package np.com.njs.autophotos.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import fragments.ButtonBarFragment;

import io.calrivel.global.views.AspectRatioImageView;

import java.io.File;

import np.com.njs.autophotos.IapController;

import resources.R;

import core.RemoteConfig;

import h3.BaseApp;

import n3.BitmapConfigs;
import n3.CrashReporter;
import n3.ImageDpi;
import n3.ImageProcessors;
import n3.NativeAdLoader;

import util.AppUtils;
import util.ViewAnimations;

public class SaveSuccess extends BaseActivity {

    /**
     * Intent extra keys the launching screen must use. EXTRA_URI is required only on Android R and
     * later.
     */
    public static String EXTRA_URI = "aouries";
    public static String EXTRA_LABEL = "aosodfauea";
    public static String EXTRA_HEADER = "aosodfaued";
    public static String EXTRA_PATH = "aosodfauep";

    AspectRatioImageView imageView;
    TextView headerView;
    FrameLayout adContainer;
    LinearLayout buttonBar;
    TextView sizeView, resolutionView, dpiView, typeView, fileNameView;
    TextView labelView;
    Button primaryButton, secondaryButton;
    String label, headerText;
    File file;
    Uri fileUri;

    private void bindViews() {
        primaryButton = findViewById(R.id.primary_action);
        secondaryButton = findViewById(R.id.secondary_action);
        adContainer = findViewById(R.id.adContainer);
        buttonBar = findViewById(R.id.button_bar);
        imageView = findViewById(R.id.image);
        fileNameView = findViewById(R.id.file_name);
        headerView = findViewById(R.id.header);
        resolutionView = (TextView) findViewById(R.id.resolution);
        dpiView = (TextView) findViewById(R.id.dpi);
        sizeView = (TextView) findViewById(R.id.file_size);
        typeView = (TextView) findViewById(R.id.name);
        labelView = (TextView) findViewById(R.id.label);
    }

    private void populateViews() {
        headerView.setText(headerText);
        fileNameView.setText(file.getName());
        resolutionView.setText(dimensionsText());
        dpiView.setText(Html.fromHtml(dpiText()));
        sizeView.setText(Html.fromHtml(sizeText()));
        typeView.setText(Html.fromHtml(typeText()));
        labelView.setText(Html.fromHtml(getString(R.string.label_format, "<b>" + label + "</b>")));
        try {
            // The view's current width is used for both bounds, so the decoded bitmap fits inside
            // a square of that size.
            int size = imageView.getWidth();
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                bitmap = ImageProcessors.decodeScaledToFit(this, fileUri, size, size, BitmapConfigs.ARGB_8888_CONFIG);
            } else {
                bitmap = ImageProcessors.decodeScaledToFit(this, Uri.fromFile(file), size, size, BitmapConfigs.ARGB_8888_CONFIG);
            }
            imageView.setImageBitmap(bitmap);
            // Height over width, so a 4000x3000 bitmap gives 0.75. Any failure here, such as a
            // null bitmap, is swallowed and leaves the preview empty.
            imageView.setAspectRatio((float) bitmap.getHeight() / bitmap.getWidth());
        } catch (Throwable ignored) {
        }
    }

    private void closeScreen() {
        showInterstitial();
        finish();
    }

    private String dpiText() {
        int dpi;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            dpi = ImageDpi.readDpi(this, fileUri);
        } else {
            dpi = ImageDpi.readDpi(this, Uri.fromFile(file));
        }
        // Values above 1 are shown, so 300 becomes "300 DPI", while 0 or 1 becomes "N/A".
        return getString(R.string.dpi_label) + ": <b>" + (dpi > 1 ? dpi + " DPI" : "N/A") + "</b>";
    }

    private String sizeText() {
        // The label and value are joined with no separator, so the file_size_label string must
        // carry its own spacing or colon. The same applies to typeText.
        return getString(R.string.file_size_label) + "<b>" + AppUtils.formatFileSize(file.length()) + "</b>";
    }

    private String typeText() {
        return getString(R.string.file_type_label) + "<b>" + AppUtils.getImageFormat(file.getName()) + "</b>";
    }

    private String dimensionsText() {
        int[] dimen;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            dimen = ImageProcessors.readScaledImageSize(this, fileUri, 0);
        } else {
            dimen = ImageProcessors.readScaledImageSize(this, Uri.fromFile(file), 0);
        }
        // Produces text such as "4000x3000" followed by the localized pixels word.
        return dimen[0] + "x" + dimen[1] + " " + getString(R.string.pixels);
    }

    /**
     * finish() only schedules closing, so code after each check still runs. A missing path makes
     * new File throw, and onCreate catches that, reports it and returns.
     */
    private void handleIntent() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!getIntent().hasExtra(EXTRA_PATH) || getIntent().getStringExtra(EXTRA_PATH) == null
                    ||
                    !getIntent().hasExtra(EXTRA_HEADER) || getIntent().getStringExtra(EXTRA_HEADER) == null
                    ||
                    !getIntent().hasExtra(EXTRA_URI) || getIntent().getStringExtra(EXTRA_URI) == null ||
                    !getIntent().hasExtra(EXTRA_LABEL) || getIntent().getStringExtra(EXTRA_LABEL) == null) {
                finish();
            }
            fileUri = Uri.parse(getIntent().getStringExtra(EXTRA_URI));
            file = new File(getIntent().getStringExtra(EXTRA_PATH));
        } else {
            if (!getIntent().hasExtra(EXTRA_PATH) || getIntent().getStringExtra(EXTRA_PATH) == null
                    ||
                    !getIntent().hasExtra(EXTRA_HEADER) || getIntent().getStringExtra(EXTRA_HEADER) == null
                    ||
                    !getIntent().hasExtra(EXTRA_LABEL) || getIntent().getStringExtra(EXTRA_LABEL) == null) {
                finish();
            }
            file = new File(getIntent().getStringExtra(EXTRA_PATH));
        }
        if (!file.exists()) {
            finish();
        }
        // Header and label are read after the file checks and stay null when their extras are
        // missing.
        headerText = getIntent().getStringExtra(EXTRA_HEADER);
        label = getIntent().getStringExtra(EXTRA_LABEL);
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadContent() {
    }

    /**
     * After the base installs the toolbar, the up arrow and title are removed, leaving Done and
     * Back as the ways out.
     */
    @Override
    void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Done, so leaving the screen either way tries an interstitial.
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_success);
        CrashReporter.log(getLocalClassName() + " Create ");
        try {
            handleIntent();
        } catch (Exception e) {
            CrashReporter.logException(e, getLocalClassName() + " handleIntent exception");
            CrashReporter.report(e);
            finish();
            return;
        }
        bindViews();
        setupButtons();
        populateViews();
        // The remote flag chooses between a native banner in adContainer and the animated
        // button-bar fragment.
        if (RemoteConfig.isCrazyAdsEnabled()) {
            showBanner();
        } else {
            showAdLayout();
        }
    }

    /**
     * The primary text is set twice, and R.string.action_done is the one that stays. The secondary
     * button gets an icon but is disabled.
     */
    private void setupButtons() {
        primaryButton.setText(R.string.action_save);
        secondaryButton.setText(R.string.action_secondary);
        AppUtils.setDrawablesWithBounds(secondaryButton, R.drawable.ic_secondary_action, 0, 0, 0);
        secondaryButton.setEnabled(false);

        imageView.setAspectRatioEnabled(true);
        imageView.setDominantMeasurement(0);

        AppUtils.setDrawablesWithBounds(primaryButton, 0, 0, R.drawable.ic_primary_action, 0);
        primaryButton.setText(R.string.action_done);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.log(getLocalClassName() + " finish actionButton  click ");
                closeScreen();
            }
        });
    }

    private void showBanner() {
        NativeAdLoader banner = BaseApp.current().getBannerAd();
        // The banner is preloaded only when it exists, the user is not pro, and attachTo reports
        // that it was placed in the container.
        if (banner != null && !IapController.isProUser() && banner.attachTo(adContainer)) {
            banner.preload();
        }
    }

    private void showAdLayout() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces the contents of the button bar with a ButtonBarFragment, then slides that bar
        // in from the bottom.
        transaction.replace(R.id.button_bar, ButtonBarFragment.newInstance(0)).commit();
        ViewAnimations.slideInFromBottomView(findViewById(R.id.button_bar), 500, 1000);
    }
}
