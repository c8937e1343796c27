/*
 * Writes a flat-coloured PNG as the cropped work file, starts PhotoEnhanceActivity on it and reads
 * the ColorMatrixColorFilter on the enhanceImage preview to see each edit. Each slider is opened
 * by clicking its tool toggle before its progress is set. Forward saves to
 * AppState.Files.enhancedFile through an AsyncTask and then opens PhotoReadyActivity. One test
 * captures that task's job with ShadowPausedAsyncTask so a slide can happen between pressing
 * Forward and the save running.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.AppState;
import np.com.njs.autophotos.activities.PhotoEnhanceActivity;
import np.com.njs.autophotos.activities.PhotoReadyActivity;

/** The enhance screen, started as the crop screen starts it, on the cropped work file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEnhanceTest {

    /**
     * The unit colour matrix, which the preview should carry when no edit is applied.
     */
    private static final float[] IDENTITY = new ColorMatrix().getArray();
    private PhotoEnhanceActivity enhance;
    private ImageView preview;

    @Before
    public void cropAndStart() throws Exception {
        IapController app = (IapController) RuntimeEnvironment.getApplication();
        app.initialize();
        // Cleared so an earlier save does not carry into this test.
        AppState.photoSaved = false;
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // Every pixel is rgb(100, 120, 140), so one pixel of the saved file shows the whole edit.
        photo.eraseColor(Color.rgb(100, 120, 140));
        try (FileOutputStream out = new FileOutputStream(AppState.Files.croppedFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        enhance = Robolectric.buildActivity(PhotoEnhanceActivity.class, new Intent(app, PhotoEnhanceActivity.class)).setup().get();
        preview = enhance.findViewById(R.id.enhanceImage);
    }

    /**
     * Copies out the preview's current matrix; it expects a ColorMatrixColorFilter to be set.
     */
    private float[] filter() {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) preview.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private void slide(int tool, int bar, int progress) {
        enhance.findViewById(tool).performClick();
        ((SeekBar) enhance.findViewById(bar)).setProgress(progress);
    }

    @Test
    public void eachSliderChangesThePreviewOriginalShowsTheUneditedPhotoAndResetRestores() {
        int[][] tools = {{R.id.toggleBrightness, R.id.brightnessSeekBar}, {R.id.toggleContrast, R.id.contrastSeekBar},
                {R.id.toggleExposure, R.id.exposureSeekBar}, {R.id.toggleSaturation, R.id.saturationSeekBar},
                {R.id.toggleTemperature, R.id.temperatureSeekBar}};
        for (int[] tool : tools) {
            float[] before = filter();
            // Each tool must change the matrix when its bar moves to 100.
            slide(tool[0], tool[1], 100);
            assertFalse(java.util.Arrays.equals(before, filter()));
        }
        enhance.findViewById(R.id.toggleOriginal).performClick();
        // Original shows the photo without any filter, so the matrix is the identity.
        assertArrayEquals(IDENTITY, filter(), 0f);

        slide(R.id.toggleBrightness, R.id.brightnessSeekBar, 80);
        enhance.findViewById(R.id.enhanceReset).performClick();
        assertArrayEquals(IDENTITY, filter(), 0f);
        // Reset also returns brightness to 50, the progress that gives the identity matrix.
        assertEquals(50, ((SeekBar) enhance.findViewById(R.id.brightnessSeekBar)).getProgress());
    }

    @Test
    public void forwardWritesTheEnhancedPhotoAndOpensTheReadyScreen() throws Exception {
        slide(R.id.toggleBrightness, R.id.brightnessSeekBar, 80);
        enhance.findViewById(R.id.forwardButton).performClick();
        Intent next = null;
        // Polls up to 100 times, 20 ms apart, because the ready screen only starts once the
        // background save has finished.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(enhance).getNextStartedActivity();
        }
        assertEquals(PhotoReadyActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(AppState.Files.enhancedFile.getPath());
        assertEquals(300, saved.getWidth());
        // Progress 80 is 30 above the neutral 50, so (100, 120, 140) becomes (130, 150, 170); the
        // OR with 0xff000000 makes alpha opaque so that only colour is compared.
        assertEquals(Color.rgb(130, 150, 170), saved.getPixel(150, 200) | 0xff000000);
    }

    @Test
    public void aSlideWhileSavingDoesNotChangeTheSavedPhoto() {
        List<Runnable> background = new ArrayList<>();
        // Queues background jobs instead of running them, so the slide back to 50 happens after
        // Forward but before the save runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        slide(R.id.toggleBrightness, R.id.brightnessSeekBar, 80);
        enhance.findViewById(R.id.forwardButton).performClick();
        ((SeekBar) enhance.findViewById(R.id.brightnessSeekBar)).setProgress(50);
        for (Runnable job : background) job.run();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved = BitmapFactory.decodeFile(AppState.Files.enhancedFile.getPath());
        // The file still has the +30 brightness from the moment Forward was pressed.
        assertEquals(Color.rgb(130, 150, 170), saved.getPixel(150, 200) | 0xff000000);
    }

    @Test
    public void backFirstUndoesTheEditsThenLeaves() {
        slide(R.id.toggleSaturation, R.id.saturationSeekBar, 10);
        // With edits present, the first back undoes them instead of leaving.
        enhance.onBackPressed();
        assertFalse(enhance.isFinishing());
        assertArrayEquals(IDENTITY, filter(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        enhance.onBackPressed();
        assertTrue(enhance.isFinishing());
        // Leaving without saving writes no enhanced file.
        assertFalse(AppState.Files.enhancedFile.exists());
    }
}
