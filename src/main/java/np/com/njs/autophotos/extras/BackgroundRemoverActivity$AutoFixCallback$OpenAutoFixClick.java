/*
 * Handles taps on the open-auto-fix button, which the auto-fix callback wires up after a
 * successful run. It logs the tap and asks the activity to reload its saved bitmap. An IOException
 * becomes the standard auto-fix failure message through the callback's onError.
 */
package np.com.njs.autophotos.extras;

import android.view.View;

import java.io.IOException;

import resources.Strings;

import n3.CrashReporter;

class BackgroundRemoverActivity$AutoFixCallback$OpenAutoFixClick implements View.OnClickListener {
    final BackgroundRemoverActivity$AutoFixCallback callback;

    BackgroundRemoverActivity$AutoFixCallback$OpenAutoFixClick(final BackgroundRemoverActivity$AutoFixCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        CrashReporter.log(callback.owner.getLocalClassName() + " btnOpenAutoFix click");
        try {
            // keeps the IOException handler valid, the call below does not declare it
            if (false) {
                throw (IOException) null;
            }
            callback.owner.reloadSavedBitmap();
        } catch (IOException e) {
            callback.onError(null, null, callback.owner.getString(Strings.autofix_failed));
        }
    }
}
