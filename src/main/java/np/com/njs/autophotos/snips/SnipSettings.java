/*
 * Shows an about screen with the app label and version, the about text from AppConfig, and follow
 * and website buttons that route to AppUtils. onCreate must create settings before setupViews,
 * which reads the about text from it. The activity handles its own button clicks in onClick. Back
 * plays an exit animation and leaves the rest to a delayed SettingsBackDelay.
 */
package np.com.njs.autophotos.snips;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppConfig;
import np.com.njs.autophotos.util.AppUtils;

public class SnipSettings extends Activity implements View.OnClickListener {


    private AppConfig settings;
    private String appLabel;

    /**
     *
     * Setup listener and all view elements.
     */
    private void setupViews() {
        findViewById(R.id.button_follow).setOnClickListener(this);
        findViewById(R.id.button_website).setOnClickListener(this);

        //Set version
        try {
            // Builds the title as the app label, " v" and versionName, so label "X" and version
            // "1.2" give "X v1.2". If the package lookup fails, the title keeps its layout text.
            PackageManager manager =  getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            appLabel =
                    manager.getApplicationLabel(
                            manager.getApplicationInfo(getPackageName(), 0)
                    ) + " v" + info.versionName;
            ((TextView) findViewById(R.id.title_appname)).setText(appLabel);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        //Set about text content
        ((TextView) findViewById(R.id.html_about)).setText(settings.getAboutText());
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
        // The delay matches the 500 ms exit animation, so SettingsBackDelay runs after it ends.
        h.postDelayed(new SettingsBackDelay(this), 500);
    }

    @Override
    public void onClick(View view) {
        AppUtils.logEvent("PP", "clicked valid");
        // Any other view id is only logged.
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
        // Must be called before setContentView; Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.snip_welcome);
        settings = new AppConfig(getApplicationContext());
        setupViews();
        playEntryAnimation();
    }

}
