package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens (activities.BaseActivity builds on it).
 */
public class AppActivity extends AppCompatActivity {

    /**
     * Called when the user moves on to the next step of the wizard, before the step's own work; a
     * subclass can override it.
     */
    protected void onForward() {
    }
}
