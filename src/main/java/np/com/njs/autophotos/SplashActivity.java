/*
 * Launch screen that tells the shared splash base which activity is the main one and which is the
 * splash. During setup it initializes app services in default mode, enables messaging auto-init
 * and analytics collection, then continues the launch.
 */
package np.com.njs.autophotos;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends common.BaseSplashActivity{
    @Override
    protected Class getMainActivityClass() {
        return MainMenuActivity.class;
    }

    @Override
    protected Class getSplashActivityClass() {
        return SplashActivity.class;
    }

    @Override
    public void setupApp() {
        utils.AppSetup.init(this,utils.AppSetup.Mode.DEFAULT);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        // Runs only after the services above are enabled.
        continueLaunch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
