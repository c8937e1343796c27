/*
 * Drives CropImageView directly on a Robolectric activity, Host, which is both its listener and
 * its two-fingers detector and records what it is told. show() builds a fresh activity and view, a
 * white 400x200 photo laid out in 200x200, and one CropHighlight. drag() and touch() feed
 * single-pointer events straight into onTouchEvent in view pixels, and the asserts read crop rects
 * back in bitmap pixels. Native graphics mode lets draw() produce real pixels for the darkening
 * check.
 */
package crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A 400x200 photo in a 200x200 view is shown at half size, 50 px down; bitmap (40,20)-(280,180)
 * is view (20,60)-(140,140).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    /**
     * Host answers isZooming() from the last onCropStateChanged call and isLocked() from a field
     * the tests set. It counts each onTwoFingers call in hints.
     */
    public static class Host extends Activity implements CropListener, CropImageView.TwoFingersDetector {
        boolean locked, twoFingers;
        int hints;
        CropHighlight selected;

        public void onCropStateChanged(boolean zooming) { twoFingers = zooming; }
        public void onHighlightSelected(CropHighlight highlight) { selected = highlight; }
        public boolean isZooming() { return twoFingers; }
        public boolean isLocked() { return locked; }
        public void onTwoFingers() { hints++; }
    }

    private Host host;
    private CropImageView view;
    private CropHighlight frame;
    private final Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);

    /**
     * Each call replaces host, view and frame. The frame's bounds are computed from the view's
     * image matrix after layout, and frameRect is given in bitmap pixels.
     */
    private void show(boolean fixedRatio, RectF frameRect) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        view = new CropImageView(host, null);
        view.setTwoFingersDetector(host);
        photo.eraseColor(Color.WHITE);
        view.setBitmap(photo, true);
        view.layout(0, 0, 200, 200);
        frame = new CropHighlight(view, 0);
        frame.setCropBounds(view.getImageMatrix(), new Rect(0, 0, 400, 200), frameRect, false, fixedRatio);
        view.addHighlight(frame);
    }

    /**
     * One step only: down, a single move, then up at the end point, all in view pixels.
     */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void touch(int action, float x, float y) {
        // The short obtain form makes a one-pointer event with down time, event time and meta
        // state all 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void movingTheFrameKeepsItOnThePhotoInBitmapPixels() {
        show(true, new RectF(40, 20, 280, 180));
        assertEquals(0.5f, view.getScale(), 0f);
        // (80,100) lies inside the frame's view rect (20,60)-(140,140), so this is a move. 100,50
        // view px is 200,100 bitmap px, which would put the frame at (240,120)-(480,280); it is
        // pushed back inside 400x200 at the same 240x160 size.
        drag(80, 100, 100, 50);
        assertSame(frame, host.selected);
        assertEquals(new Rect(160, 40, 400, 200), frame.getCropRect());
    }

    @Test
    public void resizingKeepsTheRatioAndStopsAtThePhotoEdge() {
        // Right edge out by 80 bitmap px: 1.5 ratio, centred height, stopped by the photo's height.
        show(true, new RectF(40, 20, 280, 180));
        // (140,100) is the frame's right edge. 40 view px becomes 80 bitmap px, which would make
        // it 320 wide and about 213 high at 1.5. The height caps at the photo's 200, so the width
        // follows at 300.
        drag(140, 100, 40, 0);
        assertEquals(new Rect(40, 0, 340, 200), frame.getCropRect());
        // Free ratio: bottom-left corner out; each side stops at the photo's edge.
        show(false, new RectF(40, 20, 280, 180));
        // (20,140) is the bottom-left corner. -80,+80 bitmap px would give left -40 and bottom
        // 260, clamped to 0 and 200.
        drag(20, 140, -40, 40);
        assertEquals(new Rect(0, 20, 280, 200), frame.getCropRect());
    }

    @Test
    public void commitFitsAnOversizedFrameKeepingItsShape() {
        show(true, new RectF(40, 20, 280, 180));
        CropHighlight big = new CropHighlight(view, 0);
        // A 300x300 square starting at (300,100) overflows the photo.
        big.setCropBounds(view.getImageMatrix(), new Rect(0, 0, 400, 200), new RectF(300, 100, 600, 400), false, true);
        view.commitHighlight(big);
        // After the commit one highlight is left. The square, larger than the photo's 200 height,
        // becomes 200x200 against the right edge.
        assertEquals(1, view.highlights.size());
        assertEquals(new Rect(200, 0, 400, 200), big.getCropRect());
    }

    @Test
    public void lockedViewIgnoresTouchesAndTwoFingersAreReportedOncePerGesture() {
        show(true, new RectF(40, 20, 280, 180));
        // While locked, the drag neither selects the frame nor moves it.
        host.locked = true;
        drag(80, 100, 50, 0);
        assertNull(host.selected);
        assertEquals(new Rect(40, 20, 280, 180), frame.getCropRect());
        host.locked = false;
        touch(MotionEvent.ACTION_DOWN, 80, 100);
        // A second pointer-down in the same gesture is not counted again. After an up and a new
        // down, the next pointer-down counts.
        touch(MotionEvent.ACTION_POINTER_DOWN, 80, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN, 80, 100);
        assertEquals(1, host.hints);
        touch(MotionEvent.ACTION_UP, 80, 100);
        touch(MotionEvent.ACTION_DOWN, 80, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN, 80, 100);
        assertEquals(2, host.hints);
    }

    @Test
    public void selectedFrameDarkensThePhotoOutsideIt() {
        show(true, new RectF(40, 20, 280, 180));
        // The point (80,100) lies inside the frame's view rect and stays white. (10,100) to its
        // left and (180,70) to its right are both outside and darkened by the same amount.
        frame.setSelected(true);
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(Color.WHITE, screen.getPixel(80, 100));
        assertNotEquals(Color.WHITE, screen.getPixel(10, 100));
        assertEquals(Color.red(screen.getPixel(10, 100)), Color.red(screen.getPixel(180, 70)));
    }
}
