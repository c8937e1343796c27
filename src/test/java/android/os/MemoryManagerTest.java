/*
 * Exercises MemoryManager's static pixel operations on a 20x10 bitmap: flood and brush erase,
 * restore from a source image, target erase, the end-of-stroke alpha passes, and edge indices. The
 * operations share state through MemoryManager's static fields. setUp sets sourceBitmap as the
 * restore source, clears mask and takes a snapshot, and the brush tests set strokeIndices as flat
 * indices y*20+x. Because those fields are static, setUp resets them before every test.
 */
package android.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remover's pixel rules: tolerance edges, restore from the source, radius, target erase. */
@RunWith(RobolectricTestRunner.class)
public class MemoryManagerTest {
    /**
     * NEAR_RED is 5 off RED in red and ORANGE is 30 off in green, so tolerances of 4, 10 and 30
     * land on either side of those gaps.
     */
    private static final int RED = Color.rgb(200, 0, 0), NEAR_RED = Color.rgb(205, 0, 0), ORANGE = Color.rgb(200, 30, 0);
    private Bitmap source, work;

    /** 20x10: left half red (one pixel a little off), right half orange, 30 apart in green. */
    @Before
    public void setUp() {
        source = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(RED);
        for (int y = 0; y < 10; y++) for (int x = 10; x < 20; x++) source.setPixel(x, y, ORANGE);
        source.setPixel(3, 3, NEAR_RED);
        // work is a mutable copy that the operations change; source stays intact as what restores
        // copy back from.
        work = source.copy(Bitmap.Config.ARGB_8888, true);
        MemoryManager.sourceBitmap = source;
        MemoryManager.mask = null;
        // Taken once work still equals source, so later flood calls here are measured against the
        // unedited image.
        MemoryManager.snapshot(work);
    }

    @Test
    public void floodStopsAtTheColourEdgeWithinTolerance() {
        // The seed (1,1) is red. Tolerance 10 takes in (3,3), which is 5 off, but not the orange
        // half, which is 30 off, so the whole left half clears and column 10 stays.
        MemoryManager.floodErase(work, 1, 1, Color.TRANSPARENT, 10, null);
        assertEquals(Color.TRANSPARENT, work.getPixel(9, 9));
        assertEquals(Color.TRANSPARENT, work.getPixel(3, 3));
        assertEquals(ORANGE, work.getPixel(10, 0));
        // A wider tolerance crosses the edge; a narrower one again starts from the snapshot.
        MemoryManager.floodErase(work, 1, 1, Color.TRANSPARENT, 30, null);
        assertEquals(Color.TRANSPARENT, work.getPixel(19, 9));
        // Tolerance 4 leaves out NEAR_RED at 5 off. (3,3) coming back as NEAR_RED shows the flood
        // is rebuilt from the snapshot rather than added to the earlier erase.
        MemoryManager.floodErase(work, 1, 1, Color.TRANSPARENT, 4, null);
        assertEquals(NEAR_RED, work.getPixel(3, 3));
        assertEquals(ORANGE, work.getPixel(19, 9));
    }

    @Test
    public void restoreBringsBackTheSourcePixels() {
        work.eraseColor(Color.TRANSPARENT);
        // Snapshotting after the clear makes the fully transparent image the starting point for
        // the restore.
        MemoryManager.snapshot(work);
        // Seeded at (15,5) in the orange half with tolerance 10, only orange pixels come back:
        // column 10 is restored and column 9 stays transparent.
        MemoryManager.floodRestore(work, 15, 5, 10, null);
        assertEquals(ORANGE, work.getPixel(10, 0));
        assertEquals(Color.TRANSPARENT, work.getPixel(9, 0));
        // 4*20+4 is pixel (4,4).
        MemoryManager.strokeIndices = new int[]{4 * 20 + 4};
        // Around (4,4), pixels whose source colour is within 5 of NEAR_RED come back, including
        // RED. (4,6), at distance 2, is restored; (4,7), at distance 3, is not.
        MemoryManager.magicRestore(work, NEAR_RED, 5, 2, null);
        assertEquals(NEAR_RED, work.getPixel(3, 3));
        assertEquals(RED, work.getPixel(4, 6));
        assertEquals(Color.TRANSPARENT, work.getPixel(4, 7));
        // The end of a restore stroke makes nearly opaque pixels whole again.
        work.setPixel(0, 9, Color.argb(0xF0, 1, 2, 3));
        MemoryManager.finishRestore(work, source, null);
        assertEquals(RED, work.getPixel(0, 9));
    }

    @Test
    public void brushAndTargetEraseKeepToTheRadiusAndTheColour() {
        // 5*20+10 is (10,5). -1 and 500 fall outside the 200 pixels, and the call has to get past
        // them without failing.
        MemoryManager.strokeIndices = new int[]{5 * 20 + 10, -1, 500};
        // Radius 3 from (10,5): (13,5), at distance 3, and (12,7), at about 2.83, clear. (14,5),
        // at 4, and (13,7), at about 3.6, stay. (9,5) lies within the radius but is red, not the
        // ORANGE target at tolerance 0, so it stays.
        MemoryManager.magicErase(work, ORANGE, Color.TRANSPARENT, 0, 3, null);
        assertEquals(Color.TRANSPARENT, work.getPixel(13, 5));
        assertEquals(Color.TRANSPARENT, work.getPixel(12, 7));
        assertEquals(ORANGE, work.getPixel(14, 5));
        assertEquals(ORANGE, work.getPixel(13, 7));
        assertEquals(RED, work.getPixel(9, 5));
        // Target erase matches the colour under the point and adds up move after move.
        MemoryManager.targetErase(work, 1, 1, Color.TRANSPARENT, 10, 2, null);
        // The point (9,9) is red and the tolerance is 0, so its orange neighbour (10,9) survives.
        // The earlier erases, at (3,1) and (13,5), stay transparent.
        MemoryManager.targetErase(work, 9, 9, Color.TRANSPARENT, 0, 2, null);
        assertEquals(Color.TRANSPARENT, work.getPixel(3, 1));
        assertEquals(RED, work.getPixel(4, 1));
        assertEquals(Color.TRANSPARENT, work.getPixel(13, 5));
        assertEquals(Color.TRANSPARENT, work.getPixel(9, 9));
        assertEquals(ORANGE, work.getPixel(10, 9));
        // The end of an erase stroke clears what a soft stroke left nearly transparent.
        work.setPixel(0, 9, Color.argb(0x10, 200, 0, 0));
        work.setPixel(1, 9, Color.argb(0x80, 200, 0, 0));
        // Alpha 0x10 is cleared to fully transparent, while alpha 0x80 is left untouched.
        MemoryManager.finishErase(work, null);
        assertEquals(Color.TRANSPARENT, work.getPixel(0, 9));
        assertEquals(0x80, Color.alpha(work.getPixel(1, 9)));
    }

    @Test
    public void edgeIndicesFollowTheOpaqueShape() {
        Bitmap shape = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 2; y < 6; y++) for (int x = 2; x < 6; x++) shape.setPixel(x, y, RED);
        // The expected values are flat indices y*8+x: (2,4) and (5,4) are the square's left and
        // right edges on row 4, then (4,2) and (4,5) are its top and bottom on column 4.
        int[] rows = MemoryManager.edgeIndices(shape, 4, 8, false, null);
        assertArrayEquals(new int[]{4 * 8 + 2, 4 * 8 + 5, 2 * 8 + 4, 5 * 8 + 4}, rows);
        assertEquals(0, MemoryManager.edgeIndices(source, 1, 8, false, null).length);
        assertEquals(10, MemoryManager.edgeIndices(source, 1, 8, true, null).length);
    }
}
