/*
 * Watches for network broadcasts and, when the Wi-Fi and mobile entries both exist and either one
 * reports available, calls onNetworkAvailable.
 */
package np.com.njs.autophotos.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A Broadcast receiver to get network updates both mobile data or wifi
 */

public class AppNetworkMonitor extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept in a field. Each broadcast replaces it.
        this.context = context;
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // getNetworkInfo returns null for a network type the device lacks. On a Wi-Fi-only device,
        // for example, no check is made.
        if (wifiInfo != null && mobileInfo != null) {
            try {
                if (wifiInfo.isAvailable()
                        || mobileInfo.isAvailable()) {

                    onNetworkAvailable();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void onNetworkAvailable() {
    }
}
