/*
 * Robolectric tests for the importer's other ways in and its error paths: the custom camera, a
 * photo shared with ACTION_SEND, the examples, tips and pricing buttons, and the messages for a
 * missing gallery, a refused camera and an unreadable file. Helpers build a small image in memory,
 * write it to a cache file, open the importer on a share intent for that file, and read the
 * snackbar text. Background loading is given time by settle, which idles the main looper in 200 ms
 * steps with short real sleeps between.
 */
package np.com.njs.autophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import camera.CameraActivity;
import io.calrivel.global.snippets.PhotographyTipsActivity;
import np.com.njs.autophotos.IapController;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.iap.IapStoreActivity;
import np.com.njs.autophotos.tutorials.PhotoExamplesActivity;

/** Jobs 2 to 5 of the importer: the camera, a shared photo, examples/tips/pricing, the error paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoImporterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** No size chosen yet, as at a fresh start (the choice is app-wide and outlives a test). */
    @Before
    public void noSizeChosen() {
        // Cleared before every test so each one starts without a chosen size.
        p3.DefaultValues.sizeName = null;
    }

    static void settle() throws InterruptedException {
        settle(15);
    }

    /** Runs the main looper and the screens' background work for rounds of 200 ms. */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    /**
     * Format 0 gives JPEG and any other value PNG; PNG ignores the quality of 90.
     */
    static byte[] photo(int format) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 225, 245));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        return out.toByteArray();
    }

    private Uri file(byte[] bytes) throws Exception {
        // The name carries the byte count, so contents of different lengths get separate files,
        // and it always ends in ".png" whatever the bytes are.
        File f = new File(app.getCacheDir(), "shared-" + bytes.length + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return Uri.fromFile(f);
    }

    private PhotoImporterActivity share(Uri uri) throws Exception {
        return share(uri, 15);
    }

    private PhotoImporterActivity share(Uri uri, int rounds) throws Exception {
        // The share always says image/png and names the importer directly, so the content alone
        // decides whether it loads.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .setClass(app, PhotoImporterActivity.class);
        PhotoImporterActivity importer = Robolectric.buildActivity(PhotoImporterActivity.class, send).setup().get();
        // The caller chooses how long to settle; the unreadable-file case uses 3 rounds.
        settle(rounds);
        return importer;
    }

    private static String snackbar(Activity activity) {
        // Idles first so a snackbar posted to the main looper is shown; null means no snackbar is
        // in the window.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void theCameraTakesAPhotoWithItsTimerFlashGridAndSwitchAndHandsItToTheImporter() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // Camera 0 faces back at 90 degrees and camera 1 faces front at 270, so the switch has a
        // second camera to open.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        Camera back = Camera.open(0);
        ((ShadowCamera.ShadowParameters) Shadow.extract(back.getParameters())).setSupportedFlashModes("on", "off");
        back.release();

        PhotoImporterActivity importer = Robolectric.buildActivity(PhotoImporterActivity.class).setup().get();
        importer.findViewById(R.id.importCameraButton).performClick();
        Intent capture = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(CustomCameraActivity.class.getName(), capture.getComponent().getClassName());

        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, capture).setup().get();
        assertEquals(PhotographyTipsActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());  // first time: the tips
        SurfaceView preview = camera.findViewById(R.id.preview);
        // The fake surface is never created by itself, so each callback is told here; that is when
        // camera 0 is opened.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.flashButton).performClick();
        assertEquals("on", Camera.open(0).getParameters().getFlashMode());
        camera.findViewById(R.id.gridButton).performClick();
        // One tap on the grid button hides the grid, kept in a static that outlives the test.
        assertFalse(CameraActivity.gridVisible);
        camera.findViewById(R.id.timerButton).performClick();
        // Item 1 of the timer dialog sets a 5-second countdown, shown on the countdown button.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("5", ((TextView) camera.findViewById(R.id.countdownButton)).getText().toString());
        camera.findViewById(R.id.switchButton).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.tipsButton).performClick();
        assertEquals(PhotographyTipsActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        // JPEG bytes from photo(0) stand for the picture; the screen stores it and finishes with
        // RESULT_OK and a data URI.
        camera.onPictureTaken(photo(0), null);  // the picture the device's camera hands over
        settle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertNotNull(result.getData());

        // The camera's result is handed to the importer by hand, under the intent it was started
        // with.
        shadowOf(importer).receiveResult(capture, Activity.RESULT_OK, result);
        settle();
        assertEquals(View.VISIBLE, importer.findViewById(R.id.importPreviewLayout).getVisibility());
        assertNotNull(((ImageView) importer.findViewById(R.id.importPreviewImage)).getDrawable());
        // Turns the grid back on, since this static outlives the test.
        CameraActivity.gridVisible = true;
    }

    @Test
    public void aSharedPhotoOpensInTheImporter() throws Exception {
        // An implicit share of a JPEG within the app's package must resolve to the importer first.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(app.getPackageName());
        assertEquals(PhotoImporterActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);

        PhotoImporterActivity importer = share(file(photo(1)));
        assertEquals(importer.getString(R.string.importSharedPhoto), importer.getTitle().toString());
        assertEquals(View.VISIBLE, importer.findViewById(R.id.importPreviewLayout).getVisibility());
        // A shared photo opens straight into the preview, with the source buttons hidden.
        assertEquals(View.GONE, importer.findViewById(R.id.importButtonsLayout).getVisibility());
        assertNotNull(((ImageView) importer.findViewById(R.id.importPreviewImage)).getDrawable());
    }

    @Test
    public void examplesTipsAndThePricingPanelsBuyOpenTheirScreensAndNothingIsUnlocked() throws Exception {
        PhotoImporterActivity importer = share(file(photo(1)));
        importer.findViewById(R.id.importTipsSamples).performClick();
        // Both the samples and the photography guide open the examples screen.
        assertEquals(PhotoExamplesActivity.class.getName(), shadowOf(importer).getNextStartedActivity().getComponent().getClassName());
        importer.findViewById(R.id.importPhotographyGuide).performClick();
        assertEquals(PhotoExamplesActivity.class.getName(), shadowOf(importer).getNextStartedActivity().getComponent().getClassName());

        importer.findViewById(R.id.importEditButton).performClick();
        settle();
        assertEquals(View.VISIBLE, importer.findViewById(R.id.pricingPanel).getVisibility());
        // The purchase button only opens the store; with no purchase made the user stays not pro.
        importer.findViewById(R.id.pricingPurchaseButton).performClick();
        assertEquals(IapStoreActivity.class.getName(), shadowOf(importer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(IapController.isProUser());
    }

    @Test
    public void noGalleryAppAnUnreadablePhotoAndARefusedCameraShowTheirMessages() throws Exception {
        PhotoImporterActivity importer = Robolectric.buildActivity(PhotoImporterActivity.class).setup().get();
        // With checking on, starting an intent that nothing resolves fails, which the importer
        // shows as the no-gallery snackbar.
        shadowOf(app).checkActivities(true);
        // no gallery: not even the app's own photo picker, which answers image picks too
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, PhotoPickerActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        importer.findViewById(R.id.importGalleryButton).performClick();
        assertEquals(importer.getString(R.string.noGalleryApp), snackbar(importer));
        shadowOf(app).checkActivities(false);

        importer.findViewById(R.id.importCameraButton).performClick();
        // Without the camera permission the button requests it; the denied result is passed to the
        // importer by hand.
        assertEquals(Manifest.permission.CAMERA, shadowOf(importer).getLastRequestedPermission().requestedPermissions[0]);
        importer.onRequestPermissionsResult(shadowOf(importer).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(importer.getString(R.string.cameraPermissionMessage),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        // Text bytes in a .png file cannot be decoded, so the preview fails and a snackbar says
        // so.
        PhotoImporterActivity unreadable = share(file("not a photo".getBytes()), 3);
        assertEquals(unreadable.getString(R.string.previewLoadError), snackbar(unreadable));
    }
}
