package base;

import androidx.appcompat.app.AppCompatActivity;

import tooltips.Tooltip;

/**
 * Root of the app's screens (activities.BaseActivity builds on it).
 */
public class AppActivity extends AppCompatActivity {

    /** The tooltip a screen shows now, if any (the enhance screen's slider hint). */
    protected Tooltip activeTooltip;

    public void hideTooltip() {
        if (activeTooltip != null) {
            activeTooltip.dismiss();
            activeTooltip = null;
        }
    }
}
