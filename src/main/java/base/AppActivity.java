package base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tooltips.Tooltip;

import util.PermissionHelper;

/**
 * Root of the app's screens (activities.BaseActivity builds on it).
 */
public class AppActivity extends AppCompatActivity {

    /** The tooltip a screen shows now, if any (the enhance screen's slider hint). */
    protected Tooltip activeTooltip;

    public void hideMenu() {
        closeOptionsMenu();
    }

    public void hideTooltip() {
        if (activeTooltip != null) {
            activeTooltip.dismiss();
            activeTooltip = null;
        }
    }

    /** True while the screen is in the foreground (between onResume and onPause). */
    protected boolean resumed;

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Shows the text as a hint under the view, in place of the one shown before; a tap closes it. */
    public void showHint(View view, int textRes) {
        hideTooltip();
        activeTooltip = new Tooltip.Builder(view, app.Styles.tooltip).dismissible(true).text(getString(textRes)).build();
    }

    /**
     * Called when the user moves on to the next step of the wizard, before the step's own work; a
     * subclass can override it.
     */
    protected void onForward() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            PermissionHelper.onResult(this, permissions, grantResults);
        }
    }
}
