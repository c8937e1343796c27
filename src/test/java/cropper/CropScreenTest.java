/*
 * Drives PhotoCropActivityActivity as the straighten screen would start it. Before each test a
 * synthetic photo is written as the straightened work file and the static sizes in DefaultValues
 * are reset. open() passes face values in the intent and waits for the save button. place() clicks
 * a size or ratio button and returns the new frame in photo pixels. save() checks the enhance
 * screen is started and decodes the cropped file. Loading and placing finish asynchronously, so
 * waitFor advances both main-looper time and real time.
 */
package cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.AppState;

import detection.FaceInfo;

import io.calrivel.sizechooser.SizeUtils;
import io.calrivel.sizechooser.SnipPhotoSize;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.activities.PhotoCropActivityActivity;

import p3.DefaultValues;

/**
 * The crop screen as the straighten screen starts it: the straightened photo (600x800, a head at
 * 200,180-400,440) at the work file, the face values under "face_detectorValues". Face detection
 * finds no face here (no Play services), so without face values the frame is centred: 90% of the
 * photo's shorter side, narrowed to the ratio.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreenTest {

    /**
     * The head oval's fill colour. A sampled pixel equal to it shows the head is at that spot,
     * against the 90,140,200 background.
     */
    private static final int SKIN = Color.rgb(230, 190, 160);
    private BaseCropActivity crop;

    @Before
    public void photoFromStraighten() throws Exception {
        // the chosen size is static: a size chosen in an earlier test is not this one's
        DefaultValues.sizeName = null;
        // The border and frame sizes are cleared along with the name, so frameWidth asserts
        // reflect only sizes picked in the current test.
        DefaultValues.borderWidth = DefaultValues.borderHeight = DefaultValues.frameWidth = DefaultValues.frameHeight = 0;
        DefaultValues.isProcessing = false;
        AppState.Files.init(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        Paint head = new Paint();
        head.setColor(SKIN);
        new Canvas(photo).drawOval(new RectF(200, 180, 400, 440), head);
        try (FileOutputStream out = new FileOutputStream(AppState.Files.straightenedFile)) {
            // PNG is lossless, so the saved-pixel checks below can compare exact colours.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void open(FaceInfo faceValues) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivityActivity.class)
                .putExtra("face_detectorValues", faceValues);
        // visible() attaches the window, so the crop view has a real size for its image matrix and
        // for touch mapping.
        crop = Robolectric.buildActivity(PhotoCropActivityActivity.class, intent).setup().visible().get();
        // The save button turning visible is taken as the sign that the photo has loaded.
        waitFor(() -> crop.saveButton.getVisibility() == View.VISIBLE);
    }

    /** What straighten hands on when no face was found. */
    private void open() throws Exception {
        open(FaceInfo.create(600, 800, 0, 0, 0, 0, 0, 0, 1f, 0, true, false));
    }

    /**
     * Polls up to 200 times. Each round advances the main looper 50 ms and sleeps 10 ms of real
     * time for other threads. The final assert fails with "timed out" if the condition never held.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private void click(int id) {
        crop.findViewById(id).performClick();
    }

    /** Clicks id (or the dialog button it opens) and returns the new frame once placed, in photo pixels. */
    private Rect place(int id, int dialogButton) throws Exception {
        // Remembers the current frame, so the wait below can tell a newly placed frame from the
        // old one.
        final Object before = crop.cropView.highlights.isEmpty() ? null : crop.cropView.highlights.get(0);
        click(id);
        // 0 means the button opens no dialog; otherwise the given button of the newest AlertDialog
        // is clicked.
        if (dialogButton != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton).performClick();
        }
        // Ready once there is exactly one highlight, it is new, and cropOverlay points to it.
        waitFor(() -> crop.cropView.highlights.size() == 1 && crop.cropView.highlights.get(0) != before && crop.cropOverlay == crop.cropView.highlights.get(0));
        // a frame placed by a face is animated, then committed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return crop.cropOverlay.getCropRect();
    }

    private Rect place(int id) throws Exception {
        return place(id, 0);
    }

    private ShadowActivity.IntentForResult started() throws Exception {
        // Waits for an activity started for a result, then takes it off the queue, so the next
        // call sees the following one.
        waitFor(() -> shadowOf(crop).peekNextStartedActivityForResult() != null);
        return shadowOf(crop).getNextStartedActivityForResult();
    }

    private Bitmap save() throws Exception {
        click(R.id.btnSave);
        ShadowActivity.IntentForResult enhance = started();
        assertEquals("np.com.njs.autophotos.activities.PhotoEnhanceActivity", enhance.intent.getComponent().getClassName());
        // 157 is the request code the crop screen uses for the enhance step.
        assertEquals(157, enhance.requestCode);
        return BitmapFactory.decodeFile(AppState.Files.croppedFile.getPath());
    }

    /**
     * Walks the view tree depth first for a shown TextView whose text is exactly the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void touch(int action, float x, float y) {
        crop.cropView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags from photo point (x, y) by (dx, dy) photo pixels, through the view's image matrix. */
    private void drag(float x, float y, float dx, float dy) {
        // Both the start and end points are mapped in one call, from photo to view coordinates.
        float[] p = {x, y, x + dx, y + dy};
        crop.cropView.getImageMatrix().mapPoints(p);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_MOVE, p[2], p[3]);
        touch(MotionEvent.ACTION_UP, p[2], p[3]);
    }

    @Test
    public void presetsSetTheFrameRatioAndTheOutputSizeAtTheDpiSetting() throws Exception {
        open();
        // 90% of the shorter side, 600, is 540. Centred on 600x800, that gives x 30..570 and y
        // (800-540)/2 = 130..670.
        assertEquals(new Rect(30, 130, 570, 670), place(R.id.btnSize600x600));
        assertEquals(600, DefaultValues.frameWidth);
        assertEquals(600, DefaultValues.frameHeight);

        // Same 540 height, width 540*35/45 = 420, centred at x 90..510. 413x531 matches 35x45 mm
        // at 300 dots per inch (35/25.4*300 = 413.4), cut to whole pixels.
        assertEquals(new Rect(90, 130, 510, 670), place(R.id.btnSize35x45));
        assertEquals(413, DefaultValues.frameWidth);
        assertEquals(531, DefaultValues.frameHeight);
        assertEquals(0.66f, DefaultValues.headRatio, 0f);

        // millimetres follow the DPI setting, pixels do not
        SizeUtils.setDpi(crop, 600);
        place(R.id.btnSize35x45Large);
        // At 600 dots per inch: 35/25.4*600 = 826.8 and 45/25.4*600 = 1063.0, cut to 826 and 1062.
        assertEquals(826, DefaultValues.frameWidth);
        assertEquals(1062, DefaultValues.frameHeight);
        assertEquals(0.75f, DefaultValues.headRatio, 0f);
        // A size given in pixels stays 600 after the DPI change.
        place(R.id.btnSize600x600);
        assertEquals(600, DefaultValues.frameWidth);
    }

    @Test
    public void otherOpensTheSizeChooserAndUsesTheSizeItChose() throws Exception {
        open();
        click(R.id.btnSizeOther);
        ShadowActivity.IntentForResult chooser = started();
        assertEquals("io.calrivel.sizechooser.SnipPhotoSize", chooser.intent.getComponent().getClassName());
        // 153 is the request code for the size chooser. The tutorial test expects the same code
        // when the tutorial closes.
        assertEquals(153, chooser.requestCode);
        assertTrue(chooser.intent.getBooleanExtra("aklsjdf", false));
        assertTrue(chooser.intent.hasExtra("photo_sizes"));

        // the chooser keeps its choice in the chosen size and answers OK
        DefaultValues.sizeName = "Visa 2x2 in";
        DefaultValues.borderWidth = DefaultValues.borderHeight = DefaultValues.frameWidth = DefaultValues.frameHeight = 600;
        // Delivers RESULT_OK to the crop screen, which reads the DefaultValues set just above.
        shadowOf(crop).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Visa 2x2 in", ((TextView) crop.findViewById(R.id.btnSizeChoose)).getText().toString());
        // the size's preview (p3.RatingData's head guide), where it can be drawn, is closed first
        Dialog preview = ShadowDialog.getLatestDialog();
        if (preview != null) preview.dismiss();
        waitFor(() -> crop.cropOverlay != null);
        // A 600x600 chosen size is square, so the frame is the same centred 540 square the preset
        // gives.
        assertEquals(new Rect(30, 130, 570, 670), crop.cropOverlay.getCropRect());
    }

    @Test
    public void theRatioDialogChangesTheFrame() throws Exception {
        open();
        // The negative button leads to a landscape frame: 540 wide, 360 high, centred at y
        // 220..580. The button's label then reads 3:2.
        assertEquals(new Rect(30, 220, 570, 580), place(R.id.btnRatio2x3, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("3:2", ((TextView) crop.findViewById(R.id.btnRatio2x3)).getText().toString());

        // A free ratio, again through the negative button, gives back the centred 540 square.
        assertEquals(new Rect(30, 130, 570, 670), place(R.id.btnRatioFree, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void theFrameMovesAndResizesByTouchAndStaysOnThePhoto() throws Exception {
        open();
        assertEquals(new Rect(30, 130, 570, 670), place(R.id.btnSize600x600));
        // the left edge pulled out past the photo: the square grows about its middle up to the edge
        drag(30, 400, -100, 0);
        assertEquals(new Rect(0, 115, 570, 685), crop.cropOverlay.getCropRect());
        // Starting from the frame's inside, the move is clamped so the 570 square ends at the
        // photo's right and bottom, 600 and 800.
        drag(285, 400, 500, 500);
        assertEquals(new Rect(30, 230, 600, 800), crop.cropOverlay.getCropRect());
    }

    @Test
    public void saveWritesTheFrameScaledToTheOutputSizeAndOpensEnhance() throws Exception {
        open();
        place(R.id.btnSize35x45);
        // the photo shows where the frame's matrix puts it: on both sides of the head's left edge (x 200)
        Bitmap shown = Bitmap.createBitmap(crop.cropView.getWidth(), crop.cropView.getHeight(), Bitmap.Config.ARGB_8888);
        crop.cropView.draw(new Canvas(shown));
        // Points 15 px inside and outside the head's left edge at y 310, mapped through the same
        // matrix used to draw.
        float[] edge = {215, 310, 185, 310};
        crop.cropView.getImageMatrix().mapPoints(edge);
        assertEquals(SKIN, shown.getPixel((int) edge[0], (int) edge[1]));
        assertEquals(Color.rgb(90, 140, 200), shown.getPixel((int) edge[2], (int) edge[3]));
        Bitmap saved = save();
        assertEquals(413, saved.getWidth());
        assertEquals(531, saved.getHeight());
        // Output pixel (206,240) maps to about photo (90+206*420/413, 130+240*540/531) = (300,
        // 374), inside the head oval. (5,5) maps to about (95,135), on the background.
        assertEquals(SKIN, saved.getPixel(206, 240));
        assertEquals(Color.rgb(90, 140, 200), saved.getPixel(5, 5));
    }

    @Test
    public void aRatioKeepsTheFramePixelsAndAnOvalSizeClearsTheCorners() throws Exception {
        open();
        DefaultValues.isProcessing = true;  // as the chooser sets it for an oval ("certificate") size
        // A ratio rather than a preset keeps the frame's own pixels, so 1:1 saves at 540x540
        // unscaled. The oval size leaves a corner transparent and the centre opaque.
        place(R.id.btnRatio1x1, DialogInterface.BUTTON_NEGATIVE);
        Bitmap saved = save();
        assertEquals(540, saved.getWidth());
        assertEquals(540, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
        assertEquals(255, Color.alpha(saved.getPixel(270, 270)));
    }

    @Test
    public void anEmptyFrameShowsTheErrorInsteadOfSavingAndSaveStillWorksAfter() throws Exception {
        open();
        place(R.id.btnSize600x600);
        // A zero-size frame, so save has nothing to crop.
        crop.cropOverlay.setCropBounds(crop.cropView.getImageMatrix(), new Rect(0, 0, 600, 800), new RectF(0, 0, 0, 0), false, true);
        click(R.id.btnSave);
        // After 500 ms the error text is on screen and no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(crop.getWindow().getDecorView(), crop.getString(R.string.cropSaveFailed)));
        assertNull(shadowOf(crop).getNextStartedActivityForResult());

        // Placing the preset again restores a valid frame, and save then writes 600 wide.
        place(R.id.btnSize600x600);
        assertEquals(600, save().getWidth());
    }

    @Test
    public void aFaceStraightenHandsOnIsFramedWithHeadRoom() throws Exception {
        open(FaceInfo.create(600, 800, 200, 260, 200, 180, 0, 0, 1f, 0, false, true));
        Rect frame = place(R.id.btnSize35x45);
        // The frame holds the head's bounds (200,180)-(400,440) at about the 413:531 ratio. Its
        // centre x of 300 is the head's middle, and its top, 53, leaves 127 px above the head's
        // top at 180.
        assertTrue(frame.contains(new Rect(200, 180, 400, 440)));
        assertEquals(413f / 531, (float) frame.width() / frame.height(), 0.01f);
        assertEquals(53, frame.top);
        assertEquals(300, frame.centerX());
    }

    @Test
    public void theTutorialShowsItsTwoPagesAndClosesToTheSizeChooser() throws Exception {
        open();
        click(R.id.btnHelp);
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layoutTutorial).getVisibility());
        assertTrue(shows(crop.tutorialLayout, crop.getString(R.string.cropTutorialText1)));
        click(R.id.btnTutorial);
        assertTrue(shows(crop.tutorialLayout, crop.getString(R.string.cropTutorialText2)));
        click(R.id.btnTutorialClose);
        // The 600 ms idle lets the tutorial finish hiding before the check. After it closes, the
        // size chooser (request code 153) is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, crop.findViewById(R.id.layoutTutorial).getVisibility());
        assertEquals(153, started().requestCode);
    }

    @Test
    public void twoFingersShowTheHintWhoseHelpOpensTheTutorialVideo() throws Exception {
        open();
        place(R.id.btnSize600x600);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger goes down at pointer index 1, shifted into the action, with both
        // pointers' ids and coordinates. This shows the hint dialog, and its positive button
        // closes it.
        crop.cropView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                new MotionEvent.PointerProperties[]{pointer(0), pointer(1)},
                new MotionEvent.PointerCoords[]{coords(100, 100), coords(200, 200)}, 0, 0, 1, 1, 0, 0, 0, 0));
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(hint.getWindow().getDecorView(), crop.getString(R.string.cropTwoFingerHint)));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hint.isShowing());

        touch(MotionEvent.ACTION_UP, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // In a new gesture, onTwoFingers is called directly. The hint's negative button then opens
        // a dialog showing the cropInfo text.
        crop.onTwoFingers();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertTrue(shows(video.getWindow().getDecorView(), crop.getString(R.string.cropInfo)));
    }

    /**
     * Builds the pointer id and coordinate arrays that the multi-pointer obtain form takes.
     */
    private static MotionEvent.PointerProperties pointer(int id) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = id;
        return p;
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }

    @Test
    public void aFreeRatioOnAFoundFaceIsCentred() throws Exception {
        open(FaceInfo.create(600, 800, 200, 260, 200, 180, 0, 0, 1f, 0, false, true));
        // Even with face values, a free ratio gives the centred 540 square rather than a
        // face-placed frame.
        assertEquals(new Rect(30, 130, 570, 670), place(R.id.btnRatioFree, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void theTutorialsLastButtonClosesItForGood() throws Exception {
        open();
        click(R.id.btnHelp);
        click(R.id.btnTutorial);
        // On the second page btnTutorial is the last button. Three seconds of idle later the
        // tutorial layout is gone.
        click(R.id.btnTutorial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, crop.findViewById(R.id.layoutTutorial).getVisibility());
    }
}
