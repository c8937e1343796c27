package np.com.njs.autophotos.activities;

import camera.CameraActivity;

/**
 * Declares no members of its own, so everything here comes from CameraActivity.
 */
public class CustomCameraActivity extends CameraActivity {
}
