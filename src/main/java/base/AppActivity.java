package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens (activities.BaseActivity builds on it).
 */
public class AppActivity extends AppCompatActivity {

    public void hideMenu() {
        closeOptionsMenu();
    }
}
