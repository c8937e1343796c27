/*
 * Drives the background remover screen under Robolectric with native graphics. Before each test it
 * paints a small portrait into the cache and points the app's base URL at a local FeedbackServer.
 * Each test installs a billing client that owns the remover product, opens the activity on the
 * photo's file URI, and waits for the working image and the first undo file. Helpers map
 * image-pixel coordinates to screen touches through the views' matrices, so taps, strokes and
 * outline points land on the pixels checked afterwards. The tests cover the flood, brush, target
 * and outline tools, undo and redo, preview, saving, auto-fix against AutoFixServer, and help.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.AppState;
import np.com.njs.autophotos.extras.BackgroundRemoverActivity;
import np.com.njs.autophotos.extras.BackgroundRemoverView;
import np.com.njs.autophotos.support.SupportTicketActivity;
import np.com.njs.autophotos.tutorials.VideoTutorialActivity;
import p4.ProductIds;
import server.AutoFixServer;
import server.FeedbackServer;
import tutorial.TutorialItem;

/** The background remover as the ready, importer and preview screens open it (request 162). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundRemoverTest {
    /**
     * W and H size the test photo. FIGURE is the head-and-shoulders colour and GREY the top-left
     * patch. The assertions compare against these exact values, so changing them changes every
     * expectation.
     */
    static final int W = 200, H = 240, FIGURE = Color.rgb(20, 40, 140), GREY = Color.rgb(235, 235, 235);
    /**
     * Fails at construction unless the application object is an IapController.
     */
    private final IapController app = (IapController) RuntimeEnvironment.getApplication();
    /**
     * photo is the input PNG; output is the file named in the "output_path" extra, which the
     * remover writes and reports back.
     */
    private File photo, output;
    /**
     * Set by each open; view, click, work, touch and the outline helpers all act on this activity,
     * so a new open moves them to the new screen.
     */
    private BackgroundRemoverActivity remover;

    /** A white background (a light grey corner) and a dark blue figure: a head on shoulders. */
    @Before
    public void makePhotoAndPointTheAppAtTheServer() throws Exception {
        // Traced layout: white 200×240, grey square 0..20 in both axes, head disc centred (100,90)
        // with radius 40 spanning y 50..130, shoulders x 40..160 and y 140..240. Checked points
        // such as (190,5), (195,235), (20,100) and (100,10) are background; (100,90) is head and
        // (100,180) shoulders.
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(GREY);
        c.drawRect(0, 0, 20, 20, p);
        p.setColor(FIGURE);
        c.drawCircle(100, 90, 40, p);
        c.drawRect(40, 140, 160, 240, p);
        // PNG is lossless, so decoded pixels equal the painted colours exactly.
        photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        output = new File(app.getCacheDir(), "photo_bg.png");
        // commit writes synchronously, so the server URL is stored before any activity starts.
        app.getSharedPreferences("base_url_prefs", 0).edit().putString("base_url", FeedbackServer.start().baseUrl()).commit();
    }

    private void buyTheRemover() throws Exception {
        // Without an owned remover purchase the screen refuses to open, as the first test shows.
        OwnBillingClient billing = new OwnBillingClient();
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.bgRemoval, "token-bg", true));
        app.setBillingClient(billing);
    }

    /** As PhotoImporterActivity.removeBackground starts it. */
    private BackgroundRemoverActivity open() {
        // Carries the photo URI as data and "output_path", so the saved result goes to output and
        // is returned in the result intent.
        return open(new Intent(app, BackgroundRemoverActivity.class).setData(Uri.fromFile(photo))
                .putExtra("output_path", output.getAbsolutePath()));
    }

    private BackgroundRemoverActivity open(Intent intent) {
        // visible() attaches the window so views are laid out with real sizes. The touch helpers
        // map through those sizes and matrices.
        remover = Robolectric.buildActivity(BackgroundRemoverActivity.class, intent).setup().visible().get();
        // The screen counts as ready only when the image view holds a bitmap and files/undo
        // contains exactly one file.
        waitFor(() -> work() != null && undoFiles() == 1);
        settle();
        return remover;
    }

    private int undoFiles() {
        // A missing undo directory yields null from listFiles and counts as zero.
        File[] files = new File(app.getFilesDir(), "undo").listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Five rounds of 200 ms looper time with a 20 ms real sleep each, one second of virtual time
     * in all. Main-thread tasks run, and work on other threads gets real time to post back.
     */
    private void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Polls for up to 15 s of wall time. Each round idles the looper 100 ms before checking, so
     * results posted to the main thread are visible to the check. On timeout it throws instead of
     * returning, so the test fails rather than hangs.
     */
    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private View view(int id) {
        return remover.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The working image the screen shows. */
    private Bitmap work() {
        // Returns null until a drawable is set, which lets waitFor in open poll before loading
        // ends. The cast assumes the drawable is a BitmapDrawable.
        ImageView image = remover.findViewById(R.id.mainImage);
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The undo steps the undo button counts (its label). */
    private int undoCount() {
        // An empty label means zero; any other non-numeric text would make parseInt throw.
        String text = ((Button) view(R.id.btnUndo)).getText().toString();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** Touches the photo at image pixels, as a finger on the screen would. */
    private void touch(int action, float... imageXY) {
        // The point is mapped on a copy, so the caller's array is untouched. Example: with scale 2
        // and translation (40,0), image point (5,5) becomes view point (50,10).
        ImageView image = remover.findViewById(R.id.mainImage);
        Matrix m = image.getImageMatrix();
        float[] p = imageXY.clone();
        m.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        image.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    @Test
    public void unpaidItRefusesAndPaidItLoadsThePhoto() throws Exception {
        // Built before buyTheRemover, so the billing client holds no remover purchase. The intent
        // carries no output path.
        Intent intent = new Intent(app, BackgroundRemoverActivity.class).setData(Uri.fromFile(photo));
        ActivityController<BackgroundRemoverActivity> refused = Robolectric.buildActivity(BackgroundRemoverActivity.class, intent).setup();
        remover = refused.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the refusal dialog takes the focus and gives it back, with no editor laid out
        refused.windowFocusChanged(false).windowFocusChanged(true);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Its button -1, DialogInterface.BUTTON_POSITIVE, is pressed next; the screen then
        // finishes without laying out the editor.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(remover.isFinishing());
        // No image view is found, showing the editor layout was never set.
        assertEquals(null, remover.findViewById(R.id.mainImage));

        buyTheRemover();
        open();
        // After buying, the loaded image is the unedited photo: full width, head colour at its
        // centre, white near the top-right corner.
        assertEquals(W, work().getWidth());
        assertEquals(FIGURE, work().getPixel(100, 90));
        assertEquals(Color.WHITE, work().getPixel(190, 5));
    }

    /** A stroke from one image point to another, as a finger moves (down, moves, up). */
    private void stroke(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Twenty evenly spaced moves; from (20,30) to (180,30) each step advances x by 8 image
        // pixels.
        for (int i = 1; i <= 20; i++) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void waitForUndoSteps(int steps) {
        // Waits on the undo label, the count of finished edits, then settles for follow-up work.
        waitFor(() -> undoCount() == steps);
        settle();
    }

    @Test
    public void floodBrushAndTargetToolsChangeThePixelsAndAddUndoSteps() throws Exception {
        buyTheRemover();
        open();
        click(R.id.btnSlash);
        settle();  // the tool's erase side is chosen by itself
        // One tap on the grey corner clears both it and the far white corner (195,235) but leaves
        // the shoulders. At default size the fill spans both background shades and stops at the
        // figure.
        tap(5, 5);
        waitForUndoSteps(1);
        assertEquals(0, Color.alpha(work().getPixel(5, 5)));
        assertEquals(0, Color.alpha(work().getPixel(195, 235)));
        assertEquals(FIGURE, work().getPixel(100, 180));
        // The right tool button switches the tool's side, so the same tap restores white where it
        // was cleared.
        click(R.id.rightToolButton);
        tap(5, 5);
        waitForUndoSteps(2);
        assertEquals(Color.WHITE, work().getPixel(195, 235));

        click(R.id.btnBrush);
        settle();
        // A stroke at y 30 across the white above the head. The cleared line, the intact y 5 and
        // the intact head at y 60 show the default brush reaches fewer than 25 image pixels from
        // its path.
        stroke(20, 30, 180, 30);
        waitForUndoSteps(3);
        assertEquals(0, Color.alpha(work().getPixel(100, 30)));
        assertEquals(Color.WHITE, work().getPixel(100, 5));
        assertEquals(FIGURE, work().getPixel(100, 60));
        click(R.id.rightToolButton);
        stroke(20, 30, 180, 30);
        waitForUndoSteps(4);
        assertEquals(Color.WHITE, work().getPixel(100, 30));

        click(R.id.btnTarget);
        settle();
        // the target tool works offset above the finger (the offset slider's 100dp)
        float offset = 100 * app.getResources().getDisplayMetrics().density / scale();
        // The 100 dp offset becomes image pixels as 100 × density, 2 at xhdpi, divided by the
        // screen-per-image scale. With scale 2 that is 100, so a finger at y 140 works at y 40.
        touch(MotionEvent.ACTION_DOWN, 100, 40 + offset);
        touch(MotionEvent.ACTION_MOVE, 100, 40 + offset);
        touch(MotionEvent.ACTION_UP, 100, 40 + offset);
        waitForUndoSteps(5);
        assertEquals(0, Color.alpha(work().getPixel(100, 40)));
        assertEquals(Color.WHITE, work().getPixel(100, 5));
        assertEquals(FIGURE, work().getPixel(100, 60));
    }

    /** Screen pixels per image pixel. */
    private float scale() {
        // Reads only the x scale, taking the image as scaled equally in both axes.
        return scaleOf(view(R.id.mainImage));
    }

    private static float scaleOf(View image) {
        float[] v = new float[9];
        ((ImageView) image).getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** The screen as it is drawn (views that draw lazily lay themselves out then). */
    private void drawScreen() {
        View root = remover.getWindow().getDecorView();
        // The outline test calls this before its first touches; the bitmap is discarded.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Touches the outline view at image pixels (the view fits the photo in its middle). */
    private void touchOutline(int action, float x, float y) {
        BackgroundRemoverView outline = remover.findViewById(R.id.RemoveBgView);
        Matrix fit = new Matrix();
        // Recomputes the centre fit that the existing comment describes. Example: a 400×600 view
        // fits 200×240 at scale 2 as 400×480, 60 px from the top, so (10,135) maps to (20,330).
        fit.setRectToRect(new RectF(0, 0, W, H), new RectF(0, 0, outline.getWidth(), outline.getHeight()), Matrix.ScaleToFit.CENTER);
        float[] p = {x, y};
        fit.mapPoints(p);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        outline.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    private void tapOutline(float... xy) {
        // Reads x,y pairs, each becoming one down-up tap; an odd count would read past the array's
        // end.
        for (int i = 0; i < xy.length; i += 2) {
            touchOutline(MotionEvent.ACTION_DOWN, xy[i], xy[i + 1]);
            touchOutline(MotionEvent.ACTION_UP, xy[i], xy[i + 1]);
        }
    }

    @Test
    public void outlineToolPlacesPointsClosesAndCutsOrKeeps() throws Exception {
        buyTheRemover();
        open();
        click(R.id.toolRemoveBg);
        BackgroundRemoverView outline = remover.findViewById(R.id.RemoveBgView);
        CheckBox magnet = remover.findViewById(R.id.checkMagnet);
        // Polls because the check box turns on only after edge finding ends.
        waitFor(() -> magnet.isChecked());  // the magnet is on once the photo's edges are found
        assertTrue(outline.getMagnetEnabled());
        // Unchecking the box must turn the view's magnet off, as the next assert checks, before
        // points are placed.
        magnet.performClick();
        assertFalse(outline.getMagnetEnabled());
        drawScreen();

        // around the head, from the left edge to the right one: the outline closes over the top
        tapOutline(10, 135, 50, 135, 50, 40, 150, 40, 150, 135, 199, 135);
        // Six taps give six points, and the tip switches to the closed text.
        assertEquals(6, outline.points.size());
        assertEquals(remover.getString(R.string.removerTipClosed), ((TextView) view(R.id.bgTipTextId)).getText().toString());
        // The shape is the band above y 135 with a notch over x 50..150, y 40..135. The cut clears
        // (20,100) and (100,10) inside it. It keeps the head at (100,90) in the notch and (20,200)
        // below the line, then clears the points.
        click(R.id.extraFill);
        waitForUndoSteps(1);
        assertEquals(0, Color.alpha(work().getPixel(20, 100)));
        assertEquals(0, Color.alpha(work().getPixel(100, 10)));
        assertEquals(FIGURE, work().getPixel(100, 90));
        assertEquals(Color.WHITE, work().getPixel(20, 200));
        assertTrue(outline.points.isEmpty());

        // keep: the photo comes back inside an outline (closed by a straight line)
        tapOutline(10, 20, 190, 20, 190, 35, 10, 35);
        // Recovering the rectangle x 10..190, y 20..35 brings back opaque white at (100,28); alpha
        // need only exceed 250, not equal 255. (100,10) lies outside and stays clear.
        click(R.id.extraRecover);
        waitForUndoSteps(2);
        assertTrue(Color.alpha(work().getPixel(100, 28)) > 250 && Color.red(work().getPixel(100, 28)) == 255);
        assertEquals(0, Color.alpha(work().getPixel(100, 10)));

        // auto-close off: touches move the outline's points instead of adding some
        tapOutline(0, 200);
        ((CheckBox) view(R.id.checkAutoClose)).performClick();
        // One point was placed at (0,200); with auto-close off, the tap at (100,200) moves it, so
        // the count stays one.
        tapOutline(100, 200);
        assertEquals(1, outline.points.size());
        ((CheckBox) view(R.id.checkAutoClose)).performClick();
        // freehand: a drag adds a point at each move
        ((CheckBox) view(R.id.checkFreehand)).performClick();
        // Freehand drag: a down, nine moves from x 20 to 100 in steps of 10, and an up; eleven
        // points are expected after it.
        touchOutline(MotionEvent.ACTION_DOWN, 10, 200);
        for (int x = 20; x <= 100; x += 10) touchOutline(MotionEvent.ACTION_MOVE, x, 210);
        touchOutline(MotionEvent.ACTION_UP, 100, 210);
        assertEquals(11, outline.points.size());
        assertEquals(remover.getString(R.string.removerTipFreehand), ((TextView) view(R.id.bgTipTextId)).getText().toString());
    }

    /** Slides a seek bar to a fraction of its track, as a finger does. */
    private void slide(int id, float fraction) {
        View bar = view(id);
        // Padding-inclusive x for the fraction. Example: a 300 px bar with 20 px padding each side
        // at 0.1 gives 20 + 0.1 × 260 = 46.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the bar sees a press, a move and a release at
        // the same point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void undoRedoPreviewChessboardAndSliders() throws Exception {
        buyTheRemover();
        open();
        click(R.id.btnSlash);
        settle();
        // Tapping white at (190,5) clears the background, grey corner included, as one undo step.
        tap(190, 5);
        waitForUndoSteps(1);
        assertEquals(0, Color.alpha(work().getPixel(5, 5)));
        // a smaller size erases only the exact colour: the grey corner stays
        slide(R.id.brushSeekbar, 0.1f);
        // Moving the size slider re-runs the last fill with the new size and adds no step. The
        // grey corner returns while (190,5) stays clear, and the next tap makes step two.
        assertEquals(GREY, work().getPixel(5, 5));
        assertEquals(0, Color.alpha(work().getPixel(190, 5)));
        tap(100, 90);
        waitForUndoSteps(2);
        assertEquals(0, Color.alpha(work().getPixel(100, 90)));

        // Undo steps back one: the head returns, the count drops to 1, and the redo label counts
        // the one step undone.
        click(R.id.btnUndo);
        assertEquals(1, undoCount());
        assertEquals("1", ((Button) view(R.id.btnRedo)).getText().toString());
        assertEquals(FIGURE, work().getPixel(100, 90));
        click(R.id.btnRedo);
        assertEquals(2, undoCount());
        assertEquals(0, Color.alpha(work().getPixel(100, 90)));
        // A long click on undo drops all steps at once, and a long click on redo reapplies both.
        view(R.id.btnUndo).performLongClick();
        assertEquals(0, undoCount());
        assertEquals("2", ((Button) view(R.id.btnRedo)).getText().toString());
        assertEquals(Color.WHITE, work().getPixel(190, 5));
        view(R.id.btnRedo).performLongClick();
        assertEquals(2, undoCount());
        assertEquals(0, Color.alpha(work().getPixel(190, 5)));

        // holding the preview button shows the original photo
        long t = SystemClock.uptimeMillis();
        // Holding the preview button shows the original white at (190,5); releasing it shows the
        // edit again.
        view(R.id.btnTouchPreview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(Color.WHITE, work().getPixel(190, 5));
        view(R.id.btnTouchPreview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0, Color.alpha(work().getPixel(190, 5)));

        // the chessboard button cycles the background shown through erased pixels
        View canvas = view(R.id.canvasLayout);
        // The canvas starts with a non-colour background. Each press moves on, first to white and
        // then to light grey.
        assertFalse(canvas.getBackground() instanceof ColorDrawable);
        click(R.id.btnChessboard);
        assertEquals(Color.WHITE, ((ColorDrawable) canvas.getBackground()).getColor());
        click(R.id.btnChessboard);
        assertEquals(Color.rgb(0xF0, 0xF0, 0xF0), ((ColorDrawable) canvas.getBackground()).getColor());

        // the offset slider at 0 puts the target tool right under the finger
        click(R.id.btnTarget);
        settle();
        // At offset 0 the target works at the finger, clearing the shoulder point (100,150).
        slide(R.id.offsetSeekbar, 0f);
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        touch(MotionEvent.ACTION_UP, 100, 150);
        waitForUndoSteps(3);
        assertEquals(0, Color.alpha(work().getPixel(100, 150)));
    }

    private Dialog dialog() {
        // Idles first, so dialogs whose show was posted are on screen before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void eraseTheBackground() {
        // Leaves one undo step with (190,5) cleared, then the or-button closes the tool.
        click(R.id.btnSlash);
        settle();
        tap(190, 5);
        waitForUndoSteps(1);
        click(R.id.bgButtonBarOr);  // the tool is done
    }

    @Test
    public void saveWritesTheEditedPhotoWhereAskedOrThroughTheSaveDialogAndBackAsksFirst() throws Exception {
        buyTheRemover();
        open();
        eraseTheBackground();
        // With an unsaved edit, back asks first; its positive button reads Save and opens a
        // preview dialog.
        remover.onBackPressed();
        AlertDialog exit = (AlertDialog) dialog();
        assertEquals(remover.getString(R.string.save), exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        android.app.AlertDialog preview = (android.app.AlertDialog) dialog();
        // a double tap zooms the picture; a finger held on it shows the original at that zoom
        ImageView picture = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.custom)).getChildAt(0);
        // The preview picture is the first child of the dialog's custom frame; its edited bitmap
        // and fitted scale are kept for comparison.
        Bitmap edited = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        float fitted = scaleOf(picture);
        long t = SystemClock.uptimeMillis();
        // Downs at 0, 150 and 600 ms, ups at 50 and 200 ms: the double tap zooms, and the down at
        // 600 ms held on shows a different bitmap, the original, at that zoom.
        for (long at : new long[]{0, 50, 150, 200, 600}) {
            int action = at == 50 || at == 200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN;
            picture.dispatchTouchEvent(MotionEvent.obtain(t + at, t + at, action, 50, 50, 0));
        }
        assertNotSame(edited, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(scaleOf(picture) > fitted * 1.5f);
        // The release at 650 ms brings back the same edited bitmap while the zoom stays above 1.5
        // times the fitted scale.
        picture.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 650, MotionEvent.ACTION_UP, 50, 50, 0));
        assertSame(edited, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(scaleOf(picture) > fitted * 1.5f);
        // Positive saves to output. The screen finishes with RESULT_OK and "bg_file_path" set, and
        // the file decodes with the cleared corner and the head kept.
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(remover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remover).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(remover).getResultIntent().getStringExtra("bg_file_path"));
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        assertEquals(0, Color.alpha(saved.getPixel(190, 5)));
        assertEquals(FIGURE, saved.getPixel(100, 90));

        // as PhotoPreviewActivity opens it (no output path): the save dialog writes the photo
        open(new Intent(app, BackgroundRemoverActivity.class).setData(Uri.fromFile(photo)));
        eraseTheBackground();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        ShadowContentResolver media = shadowOf(remover.getContentResolver());
        // The first insert gets id 1, so the new media row's URI is known ahead of time, and bytes
        // written to it are captured in stored.
        media.setNextDatabaseIdForInserts(1);
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        media.registerOutputStream(row, stored);
        click(R.id.bg_bottomBarOk);
        // the smooth-edge step over the save dialog: its OK puts the cut-out on red
        android.app.AlertDialog edges = (android.app.AlertDialog) dialog();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The save dialog is the second-to-last shown, under the edge dialog that is now latest.
        AlertDialog save = (AlertDialog) shown.get(shown.size() - 2);
        // Waits because OK stays disabled until the edge step is ready.
        waitFor(() -> edges.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        edges.findViewById(R.id.colorRed).performClick();
        edges.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> save.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> remover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remover).getResultCode());
        assertEquals(row, AppState.savedPhotoUri);  // the saved photo, for the screen below
        saved = BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size());
        // The cleared corner comes back red, the colour picked in the edge dialog.
        assertEquals(Color.RED, saved.getPixel(190, 5));
        assertEquals(FIGURE, saved.getPixel(100, 90));

        // back, then discard: nothing is saved
        open();
        // Opens with an output path again; back and then the negative button finish with
        // RESULT_CANCELED.
        remover.onBackPressed();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(remover).getResultCode());
    }

    /** Clicks auto-fix; once the server has told the credits, the test may change them. */
    private void autoFixWhileTheCreditsChangeTo(int credits) throws Exception {
        // Counts the server's quota calls, clicks, then waits in real time with no timeout until
        // one more has arrived. Only then are the credits changed, so the later server steps see
        // the new value.
        int asked = AutoFixServer.quotaCalls();
        view(R.id.btnAutoFix).performClick();
        while (AutoFixServer.quotaCalls() == asked) Thread.sleep(10);
        AutoFixServer.setCredits(credits);
        Button autoFix = remover.findViewById(R.id.btnAutoFix);
        String cancel = remover.getString(android.R.string.cancel);
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time until the button reads Cancel, the upload state, or
        // 10 s pass; stepping singly stops at the first task after which the label shows it.
        while (!autoFix.getText().toString().equals(cancel) && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(10);
        }
    }

    @Test
    public void autoFixTakesTheServersAnswerOrLeadsToBuyingOrToTheErrorPath() throws Exception {
        List<String> consumed = new ArrayList<>();
        // consumeAsync records the token and never calls the listener, so the test sees which
        // purchase was consumed.
        OwnBillingClient billing = new OwnBillingClient() {
            @Override
            public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
                consumed.add(params.getPurchaseToken());
            }
        };
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.bgRemoval, "token-bg", true));
        billing.purchases.add(OwnBillingClient.purchase("iap.autofix", "token-autofix", true));
        app.setBillingClient(billing);
        open();
        eraseTheBackground();
        Bitmap before = work();
        // From 20 credits one auto-fix leaves 7, so it costs 13; the later runs with 5 and 13 sit
        // below and at that cost.
        AutoFixServer.setCredits(20);
        int removals = AutoFixServer.removals();
        click(R.id.btnAutoFix);
        // The server's result becomes a second undo step after the erase.
        waitFor(() -> undoCount() == 2);
        assertEquals(removals + 1, AutoFixServer.removals());
        assertEquals(7, AutoFixServer.credits());
        assertNotSame(before, work());  // the server's answer (the stand-in sends the photo back)
        assertEquals(0, Color.alpha(work().getPixel(190, 5)));
        assertEquals(FIGURE, work().getPixel(100, 90));
        assertTrue(new File(app.getFilesDir(), ".afx").exists());
        // the tools and undo go on with the new image
        click(R.id.btnSlash);
        settle();
        // The flood tool then works on the returned image, and undo takes that step off again.
        tap(100, 90);
        waitForUndoSteps(3);
        assertEquals(0, Color.alpha(work().getPixel(100, 90)));
        click(R.id.btnUndo);
        assertEquals(FIGURE, work().getPixel(100, 90));

        // too few credits: buying instead of auto-fix
        open();
        // Five credits is below the cost: the buy button shows, auto-fix is hidden, and the status
        // says credits are low.
        AutoFixServer.setCredits(5);
        click(R.id.btnAutoFix);
        waitFor(() -> view(R.id.btnBuy).getVisibility() == View.VISIBLE);
        assertEquals(remover.getString(R.string.removerLowCredits), ((TextView) view(R.id.statusText)).getText().toString());
        assertEquals(View.GONE, view(R.id.btnAutoFix).getVisibility());

        // the credits ran out meanwhile: the server says so, and auto-fix turns into buying it,
        // the earlier auto-fix purchase consumed first
        open();
        AutoFixServer.setCredits(13);
        // Starts at exactly 13 and drops to 0 after the quota check. The button becomes the buy
        // action, and pressing it consumes only the old auto-fix token.
        autoFixWhileTheCreditsChangeTo(0);
        waitFor(() -> ((Button) view(R.id.btnAutoFix)).getText().toString().equals(remover.getString(R.string.buy_autofix)));
        click(R.id.btnAutoFix);
        assertEquals(Collections.singletonList("token-autofix"), consumed);

        // a failed upload (here cancelled): the error state, a retry and the offer of support
        open();
        AutoFixServer.setCredits(20);
        // Credits stay at 20; the click while the button reads Cancel cancels the upload. The
        // retry label and the unavailable status follow.
        autoFixWhileTheCreditsChangeTo(20);
        click(R.id.btnAutoFix);
        waitFor(() -> ((Button) view(R.id.btnAutoFix)).getText().toString().equals(remover.getString(R.string.retry_autofix)));
        assertEquals(remover.getString(R.string.autofix_unavailable), ((TextView) view(R.id.statusText)).getText().toString());
    }

    @Test
    public void toolHelpOpensTheVideoTutorialAndSupportTheSupportScreen() throws Exception {
        buyTheRemover();
        open();
        click(R.id.brmagic);
        settle();
        // A tool's first use starts the video screen by itself; the help button starts it again
        // with a single page holding the magic tool's video.
        Intent first = shadowOf(remover).getNextStartedActivity();  // a tool's first use shows its video
        assertEquals(VideoTutorialActivity.class.getName(), first.getComponent().getClassName());
        click(R.id.toolHelp);
        Intent help = shadowOf(remover).getNextStartedActivity();
        assertEquals(VideoTutorialActivity.class.getName(), help.getComponent().getClassName());
        // Unchecked cast of the serializable extra to a list of TutorialItem.
        List<TutorialItem> pages = (List<TutorialItem>) help.getSerializableExtra("tutorial_data");
        assertEquals(1, pages.size());
        assertEquals(R.raw.remover_video_magic, pages.get(0).resource);

        // The help link shows a dialog whose positive button opens the support screen.
        click(R.id.btnHelpLink);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent support = shadowOf(remover).getNextStartedActivity();
        assertEquals(SupportTicketActivity.class.getName(), support.getComponent().getClassName());
    }
}
