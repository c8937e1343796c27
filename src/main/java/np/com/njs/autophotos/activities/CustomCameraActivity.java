package np.com.njs.autophotos.activities;

import compat.CompatActivity;

/**
 * Declares no members of its own, so everything here comes from CompatActivity.
 */
public class CustomCameraActivity extends CompatActivity {
}
