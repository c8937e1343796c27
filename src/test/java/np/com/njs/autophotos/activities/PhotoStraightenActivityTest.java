/*
 * Robolectric tests drive the straighten screen through its slider, quarter-turn, mirror, reset,
 * auto-adjust, forward, help and save-failure paths. They check the preview's image matrix, the
 * rotation and scale of its layouts, and the bitmap written to AppState.Files.straightenedFile.
 * Before each test, makePhoto writes a 400x300 PNG into the cache dir. start then builds the
 * activity with that file as its data and a FaceInfo extra, and advances the main looper 800 ms
 * before returning it. Because of the executor override, AsyncTask work runs inline, so the tests
 * only need to drain the main looper.
 */
package np.com.njs.autophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.AppState;
import detection.FaceInfo;
import io.calrivel.global.views.DegreesSliderView;
import np.com.njs.autophotos.R;
import util.AppUtils;

/**
 * The straighten screen as the importer starts it: the imported photo as the intent's data, the
 * face the importer found as "face_detectorValues". The photo is a dark bar tilted by 12 degrees
 * (a face rolled by 12) with a red mark in its top-left corner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoStraightenActivityTest {

    /**
     * The bar is drawn at this angle and the face passed to the screen carries the same value, so
     * the tests expect the auto adjust and the forwarded FaceInfo to show it.
     */
    private static final float TILT = 12f;
    private File photo;

    @Before
    public void makePhoto() throws Exception {
        // AsyncTasks then run synchronously on the thread that executes them; under the paused
        // looper their background work would otherwise need to be run explicitly.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 40, 40, paint);
        // The red mark is drawn before this call, so it stays axis-aligned in the top-left corner;
        // the turn and mirror tests track it. Only drawing after the rotate is tilted about the
        // photo's centre.
        canvas.rotate(-TILT, 200, 150);
        paint.setColor(Color.BLACK);
        // The bar is 280x20 and centred on the pivot (200, 150), so the tilt leaves it centred in
        // the photo.
        canvas.drawRect(60, 140, 340, 160, paint);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "import.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A null adjustAngle leaves the "adjust_angle" extra out entirely. The (int) cast picks
     * putExtra's int overload, because an Integer would be stored as a Serializable. visible()
     * attaches the window so that views are laid out and report real widths.
     */
    private Activity start(FaceInfo face, Integer adjustAngle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoStraightenActivity.class);
        intent.setData(Uri.fromFile(photo));
        if (adjustAngle != null) intent.putExtra("adjust_angle", (int) adjustAngle);
        intent.putExtra("face_detectorValues", face);
        Activity screen = Robolectric.buildActivity(PhotoStraightenActivity.class, intent).setup().visible().get();
        idle(800);
        return screen;
    }

    private Activity startWithFace() {
        // TILT is passed as the FaceInfo's seventh argument; the forward test later reads it back
        // as the handed-on angle.
        return start(new FaceInfo(400, 300, 100, 120, 150, 60, TILT, null), null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * For a rotation with uniform scale s, MSKEW_Y is s·sinθ and MSCALE_X is s·cosθ, so atan2
     * returns θ whatever the scale. For example, 30° gives atan2(0.5s, 0.866s) = 30. Translation
     * is ignored.
     */
    private static float imageAngle(Activity screen) {
        float[] v = new float[9];
        ((ImageView) screen.findViewById(R.id.imageViewMain)).getImageMatrix().getValues(v);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    private static void touch(View view, int action, float x) {
        // Only x matters to the slider, so y is fixed at 10 and every event has a down time of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    private static Bitmap saved() {
        // This is the file the screen writes on forward; decodeFile returns null if the file is
        // missing or unreadable.
        return BitmapFactory.decodeFile(AppState.Files.straightenedFile.getAbsolutePath());
    }

    /** Mean row of the dark pixels in columns [from, to). */
    private static float darkRow(Bitmap b, int from, int to) {
        // A red channel below 80 picks out the black bar only: the white background and the red
        // mark both have red 255. If no pixel qualifies, the result is 0f/0, which is NaN.
        long sum = 0, n = 0;
        for (int x = from; x < to; x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (Color.red(b.getPixel(x, y)) < 80) { sum += y; n++; }
            }
        }
        return (float) sum / n;
    }

    @Test
    public void theSliderTiltsThePreviewAndTheLabelFollows() {
        Activity screen = start(new FaceInfo((Bitmap) null), null);
        DegreesSliderView slider = screen.findViewById(R.id.rotationSlider);
        TextView label = screen.findViewById(R.id.tvRotation);
        int w = slider.getWidth();

        // The finger goes down at the centre and moves to x = 0, a drag of half the width to the
        // left. The test expects that to read 7.5°.
        touch(slider, MotionEvent.ACTION_DOWN, w / 2f);
        touch(slider, MotionEvent.ACTION_MOVE, w / 2f - w / 2f);
        assertEquals(7.5f, slider.getDegrees(), 0.01f);
        // The preview's matrix is expected to carry the same angle as the slider.
        assertEquals(7.5f, imageAngle(screen), 0.1f);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("7.5°", label.getText().toString());

        // At 7.5° per half width, dragging three more widths left would pass 30°, so 30 is
        // expected to be the slider's limit. The label keeps one decimal.
        touch(slider, MotionEvent.ACTION_MOVE, -3f * w);
        touch(slider, MotionEvent.ACTION_UP, -3f * w);
        assertEquals(30f, slider.getDegrees(), 0.01f);
        assertEquals(30f, imageAngle(screen), 0.1f);
        assertEquals("30.0°", label.getText().toString());
    }

    @Test
    public void quarterTurnAndMirrorChangeThePreviewAndResetRestoresIt() {
        Activity screen = start(new FaceInfo((Bitmap) null), null);
        View turned = screen.findViewById(R.id.main_image_rotationlayout);
        View mirrored = screen.findViewById(R.id.main_image_layout);

        // The turn acts on main_image_rotationlayout and the mirror on main_image_layout's scaleX.
        // The 600 ms idle lets both settle before their end values are read.
        screen.findViewById(R.id.btnRotateFace).performClick();
        screen.findViewById(R.id.btnMirrorFace).performClick();
        idle(600);
        assertEquals(90f, turned.getRotation(), 0f);
        assertEquals(-1f, mirrored.getScaleX(), 0f);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_reset).getVisibility());

        screen.findViewById(R.id.btn_reset).performClick();
        idle(600);
        assertEquals(0f, turned.getRotation(), 0f);
        assertEquals(1f, mirrored.getScaleX(), 0f);
        assertEquals(0f, imageAngle(screen), 0.01f);
    }

    @Test
    public void autoAdjustAppliesTheImportersAngleAndIsOffWithoutAFace() {
        // With a face given and no user action, the screen is expected to open already at TILT, on
        // the slider and in the preview alike.
        Activity screen = startWithFace();
        DegreesSliderView slider = screen.findViewById(R.id.rotationSlider);
        assertEquals(TILT, slider.getDegrees(), 0.01f);
        assertEquals(TILT, imageAngle(screen), 0.1f);

        screen.findViewById(R.id.btn_reset).performClick();
        idle(600);
        assertEquals(0f, imageAngle(screen), 0.01f);
        screen.findViewById(R.id.btnAutoAdjust).performClick();
        idle(600);
        assertEquals(TILT, imageAngle(screen), 0.1f);

        // No face but an adjust_angle of 90: the screen opens turned a quarter, and auto adjust
        // stays enabled.
        Activity turned = start(new FaceInfo((Bitmap) null), 90);
        assertEquals(90f, turned.findViewById(R.id.main_image_rotationlayout).getRotation(), 0f);
        assertTrue(turned.findViewById(R.id.btnAutoAdjust).isEnabled());

        // With neither a face nor an angle, auto adjust is disabled and dimmed to alpha 0.4.
        Activity noFace = start(new FaceInfo((Bitmap) null), null);
        assertFalse(noFace.findViewById(R.id.btnAutoAdjust).isEnabled());
        assertEquals(0.4f, noFace.findViewById(R.id.btnAutoAdjust).getAlpha(), 0f);
    }

    @Test
    public void forwardWritesTheLevelledPhotoForCropAndOpensCrop() {
        Activity screen = startWithFace();
        screen.findViewById(R.id.buttonForward).performClick();
        idle(100);

        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoCropActivityActivity.class.getName(), crop.getComponent().getClassName());
        FaceInfo handed = (FaceInfo) crop.getSerializableExtra("face_detectorValues");
        assertEquals(TILT, handed.angle, 0.01f);
        assertTrue(handed.faceFound);

        Bitmap result = saved();
        // The saved photo keeps the source's 400x300, so the straightening fills that frame rather
        // than enlarging it.
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // level: the bar sits on the same row at both ends (it climbed 45 px across the photo)
        assertEquals(darkRow(result, 100, 140), darkRow(result, 260, 300), 2f);
        // the tilt's empty corners are cropped away by the fit scale
        for (int[] c : new int[][]{{0, 0}, {399, 0}, {0, 299}, {399, 299}}) {
            assertEquals(255, Color.alpha(result.getPixel(c[0], c[1])));
        }
    }

    @Test
    public void aScreenOpenedAgainShowsItsStepAsCurrent() {
        // The first screen advances the wizard step; only the second screen's bar is drawn and
        // inspected.
        startWithFace();
        // the step is already 1, so the new screen's bar has nothing to animate
        View bar = startWithFace().findViewById(R.id.wizardProgress);
        // The bar is drawn into an offscreen bitmap so that its pixels can be read.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // down the middle of step 1's circle of 4: the current colour, none of the pending one
        int x = Math.round((bar.getWidth() - AppUtils.dpToPx(6)) / 4), pending = 0, current = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            // Colours are compared exactly, so anti-aliased edge pixels count as neither; the test
            // needs no pending pixel and at least one current one.
            if (drawn.getPixel(x, y) == bar.getContext().getColor(R.color.stepPending)) pending++;
            if (drawn.getPixel(x, y) == bar.getContext().getColor(R.color.stepDone)) current++;
        }
        assertEquals(0, pending);
        assertTrue(current > 0);
    }

    /**
     * Red above 200 and green below 60 marks the red square apart from white (green 255) and black
     * (red 0).
     */
    private static boolean red(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return Color.red(c) > 200 && Color.green(c) < 60;
    }

    @Test
    public void theSavedPhotoIsTurnedAndMirroredAsThePreviewShows() {
        Activity screen = start(new FaceInfo((Bitmap) null), null);
        screen.findViewById(R.id.btnRotateFace).performClick();
        idle(600);
        screen.findViewById(R.id.buttonForward).performClick();
        idle(100);
        Bitmap turned = saved();
        // A width of 300 shows that the saved photo's sides were swapped by the quarter turn.
        assertEquals(300, turned.getWidth());
        // a clockwise quarter turn takes the top-left mark to the top right
        assertTrue(red(turned, 280, 20));

        // A fresh screen is used, and its forward overwrites the same straightenedFile.
        screen = start(new FaceInfo((Bitmap) null), null);
        screen.findViewById(R.id.btnRotateFace).performClick();
        screen.findViewById(R.id.btnMirrorFace).performClick();
        idle(600);
        screen.findViewById(R.id.buttonForward).performClick();
        idle(100);
        Bitmap mirrored = saved();
        // mirrored on screen after the turn: the mark is back on the left
        assertTrue(red(mirrored, 20, 20));
        assertFalse(red(mirrored, 280, 20));
    }

    @Test
    public void aSaveFailureShowsItsError() {
        Activity screen = startWithFace();
        // The new path lies in a "gone" folder the test never creates, so the write fails.
        // AppState.Files.straightenedFile is static, so this assignment outlives the test.
        AppState.Files.straightenedFile = new File(screen.getCacheDir(), "gone/straightened.dat");
        screen.findViewById(R.id.buttonForward).performClick();
        idle(100);

        // After a failed save, crop must not open.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.error_save_photo),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button; pressing it is expected to finish the screen.
        error.findViewById(android.R.id.button1).performClick();
        idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFourStepTutorialRunsAndCloses() {
        Activity screen = start(new FaceInfo((Bitmap) null), null);
        View layer = screen.findViewById(R.id.tutoriallayout);
        TextView text = screen.findViewById(R.id.tvTutorialText);
        TextView next = screen.findViewById(R.id.tutorialButton);

        screen.findViewById(R.id.helpButton).performClick();
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The texts must appear in this order. Next is pressed after each of the first three, so
        // the loop ends on the finish step without closing it.
        int[] steps = {R.string.tutorial_intro, R.string.tutorial_auto_adjust, R.string.tutorial_rotate, R.string.tutorial_finish};
        for (int step : steps) {
            assertEquals(screen.getString(step), text.getText().toString());
            if (step != R.string.tutorial_finish) next.performClick();
        }
        // At the last step, the next button reads tutorial_done, and one more press hides the
        // layer.
        assertEquals(screen.getString(R.string.tutorial_done), next.getText().toString());
        next.performClick();
        assertEquals(View.GONE, layer.getVisibility());

        // The tutorial reopens, and its close button must hide the layer as well.
        screen.findViewById(R.id.helpButton).performClick();
        screen.findViewById(R.id.tutorialCloseButton).performClick();
        assertEquals(View.GONE, layer.getVisibility());
    }
}
