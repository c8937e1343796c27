/*
 * One Robolectric test follows a gallery photo from the main menu through the importer, the size
 * chooser and the editing screens to a saved ID photo. Each screen is built from the intent the
 * previous one started, fetched from its shadow by next, and results are handed back with
 * receiveResult since the screens are built apart. After each step settle runs the main looper and
 * gives background work real time. The frame size the chooser leaves in DefaultValues is read
 * before editing and must match the saved file's size.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.AppState;
import np.com.njs.autophotos.activities.PhotoCropActivityActivity;
import np.com.njs.autophotos.activities.PhotoEnhanceActivity;
import np.com.njs.autophotos.activities.PhotoImporterActivity;
import np.com.njs.autophotos.activities.PhotoReadyActivity;
import np.com.njs.autophotos.activities.PhotoStraightenActivity;
import p3.DefaultValues;

/** From the main menu a gallery photo goes through the importer, the size chooser and the
 *  wizard (straighten, crop, enhance, ready) to a saved ID photo of the chosen size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WholeFlowTest {

    /**
     * Each round advances the main looper 200 ms of simulated time and sleeps 30 ms of real time,
     * so background threads can post their results.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(30);
        }
    }

    /** Starts the screen the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component are skipped; if none is left, the assert below fails with a
        // null pointer.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();  // a system request on the way (a permission)
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started screen is built and resumed from the very intent it was started with, so it
        // sees the same extras.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle(10);
        return activity;
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(10);
    }

    private static void clickDialog(int button) throws Exception {
        // The latest dialog shown; button1 is its positive button and button3 its neutral one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        settle(10);
    }

    @Test
    public void aGalleryPhotoBecomesASavedIdPhotoOfTheChosenSize() throws Exception {
        np.com.njs.autophotos.run.AppSession.startProviders(RuntimeEnvironment.getApplication());  // as at the app's start
        Activity app = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Bitmap made = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.rgb(250, 250, 250));
        // A light background with a darker block 200 wide from y 180 to the bottom of the 600 x
        // 800 image.
        for (int y = 180; y < 800; y++) {
            for (int x = 200; x < 400; x++) made.setPixel(x, y, Color.rgb(120, 80, 60));
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        app.findViewById(R.id.menu_btn_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The photo comes back as a file URI, as a gallery app would return it for GET_CONTENT.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PhotoImporterActivity importer = next(app, PhotoImporterActivity.class);
        assertEquals(View.VISIBLE, importer.findViewById(R.id.importPreviewLayout).getVisibility());

        click(importer, R.id.importChangeSizeButton);
        // Peeked before next consumes it, since the same intent is needed to hand the chooser's
        // result back to the importer.
        Intent chooserIntent = shadowOf(importer).peekNextStartedActivity();
        Activity chooser = next(importer, io.calrivel.sizechooser.SnipPhotoSize.class);
        ExpandableListView sizes = chooser.findViewById(R.id.sizeList);
        // Row 2 of the size list; the dialog that follows is confirmed with its positive button.
        sizes.performItemClick(null, 2, sizes.getItemIdAtPosition(2));
        settle(2);
        clickDialog(android.R.id.button1);
        assertTrue(chooser.isFinishing());
        shadowOf(importer).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settle(5);
        assertEquals(View.VISIBLE, importer.findViewById(R.id.importPreviewLayout).getVisibility());  // the photo stays
        // The chosen frame size is read here so the saved photo's size can be checked against it.
        int width = DefaultValues.frameWidth, height = DefaultValues.frameHeight;
        assertTrue(width > 0 && height > 0);

        click(importer, R.id.importEditButton);
        click(importer, R.id.pricingButtonFree);
        Activity straighten = next(importer, PhotoStraightenActivity.class);
        click(straighten, R.id.buttonForward);
        Activity crop = next(straighten, PhotoCropActivityActivity.class);
        click(crop, R.id.btnSave);
        Activity enhance = next(crop, PhotoEnhanceActivity.class);
        click(enhance, R.id.forwardButton);
        PhotoReadyActivity ready = next(enhance, PhotoReadyActivity.class);
        click(ready, R.id.forwardButton);
        // The neutral button appears only when the ready screen warns about the background.
        if (ShadowDialog.getLatestDialog().findViewById(android.R.id.button3) != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).getVisibility() == View.VISIBLE) {
            clickDialog(android.R.id.button3);  // the background warning: save anyway
        }
        settle(10);
        clickDialog(android.R.id.button1);  // the save dialog's Save
        // Saving runs in the background, so this polls up to 100 single rounds until the ready
        // screen finishes.
        for (int i = 0; i < 100 && !ready.isFinishing(); i++) settle(1);

        assertTrue(ready.isFinishing());
        assertTrue(AppState.savedPhotoPath, AppState.savedPhotoPath.contains("/DCIM/ID-Photos/"));
        Bitmap saved = BitmapFactory.decodeFile(AppState.savedPhotoPath);
        // The decoded file must be exactly the frame size chosen earlier.
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
    }
}
