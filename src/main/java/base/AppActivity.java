package base;

import androidx.appcompat.app.AppCompatActivity;

import tooltips.Tooltip;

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

    /**
     * Called when the user moves on to the next step of the wizard, before the step's own work; a
     * subclass can override it.
     */
    protected void onForward() {
    }
}
