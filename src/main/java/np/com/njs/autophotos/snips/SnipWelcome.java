/*
 * Shows the welcome screen: the app label with its version, a bundled HTML page in a WebView, and
 * follow and website buttons handled in onClick through AppUtils. Unlike SnipSettings, it extends
 * BaseActivity and reports the screen on each resume. Back plays an exit animation and leaves
 * closing to a delayed WelcomeBackDelay.
 */
package np.com.njs.autophotos.snips;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activity.BaseActivity;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppConfig;
import np.com.njs.autophotos.util.AppUtils;

public class SnipWelcome extends BaseActivity implements View.OnClickListener {

    private AppConfig settings;
    private String appLabel;

    /**
     *
     * Setup listener and all view elements.
     */
    private void initViews() {
        findViewById(R.id.button_follow).setOnClickListener(this);
        findViewById(R.id.button_website).setOnClickListener(this);

        //Set version
        try {
            PackageManager manager =  getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            // Spaces on both sides of "v", so label "X" and version "1.2" give "X v 1.2".
            appLabel =
                    manager.getApplicationLabel(
                            manager.getApplicationInfo(getPackageName(), 0)
                    ) + " v " + info.versionName;
            ((TextView) findViewById(R.id.title_appname)).setText(appLabel);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Set text content
        WebView htmlContent = (WebView) findViewById(R.id.welcome_snip_html);
        // Loads the page from the app's assets folder, so no network is needed.
        htmlContent.loadUrl("file:///android_asset/about.html");
    }


    /**
     *
     * Play entry animation.
     */
    private void playEntryAnimation() {
        Animation animation = AnimationUtil.createEnterAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
    }


    @Override
    public void onBackPressed() {
        Animation animation = AnimationUtil.createExitAnimation(500);
        findViewById(android.R.id.content).setAnimation(animation);
        animation.start();
        final Handler h = new Handler();
        // The 500 ms delay equals the exit animation's length.
        h.postDelayed(new WelcomeBackDelay(this), 500);
    }

    @Override
    public void onClick(View view) {
        AppUtils.logEvent("PP", "clicked valid");
        switch (view.getId()) {
            case R.id.button_follow:
                AppUtils.followUs(this);
                break;
            case R.id.button_website:
                AppUtils.openWebsite(this);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.snip_welcome);
        settings = new AppConfig(getApplicationContext());
        initViews();
        playEntryAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen each time it returns to the foreground.
        recordScreen(getLocalClassName());
    }
}
