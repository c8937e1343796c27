package android.os;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * The background remover's pixel engine, in Java (no native library exists). The tools change the
 * editor's work bitmap and read colours from sourceBitmap, the untouched photo: erase writes the
 * colour it is given, restore writes the source pixel back. Two colours match when each of alpha,
 * red, green and blue differs by at most the tolerance (the callers' size or "angle" value).
 */
public class MemoryManager {
    /** Below this alpha the erase pass clears a pixel; above ALPHA_FULL restore makes it whole. */
    private static final int ALPHA_CLEAR = 0x20, ALPHA_FULL = 0xE0;

    /** The untouched photo: colours are compared on it and restore copies it back. */
    public static Bitmap sourceBitmap;
    /** Pixel indices (y * width + x) of the current brush stroke, set by the editor. */
    public static int[] strokeIndices = new int[0];
    /**
     * The work pixels saved by snapshot at the start of a stroke. Flood and brush calls start from
     * them, so a call repeated with another size replaces the last one rather than adding to it.
     */
    public static int[] mask;

    public static void snapshot(Bitmap work) {
        int w = work.getWidth(), h = work.getHeight();
        if (mask == null || mask.length != w * h) mask = new int[w * h];
        work.getPixels(mask, 0, w, 0, 0, w, h);
    }

    /** Erases the region around (x, y) whose source colour matches the source colour there. */
    public static void floodErase(Bitmap work, int x, int y, int color, int tolerance, Context context) {
        flood(work, x, y, tolerance, color, false);
    }

    /** Brings back the source pixels of the region around (x, y) that matches its colour. */
    public static void floodRestore(Bitmap work, int x, int y, int tolerance, Context context) {
        flood(work, x, y, tolerance, 0, true);
    }

    /** Along strokeIndices, within radius, erases the pixels whose source colour matches color. */
    public static void magicErase(Bitmap work, int color, int fillColor, int tolerance, int radius, Context context) {
        brush(work, color, tolerance, radius, fillColor, false);
    }

    /** Along strokeIndices, within radius, restores the pixels whose source colour matches color. */
    public static void magicRestore(Bitmap work, int color, int tolerance, int radius, Context context) {
        brush(work, color, tolerance, radius, 0, true);
    }

    /**
     * Within radius of (x, y), gives color to the pixels whose source colour matches the source
     * colour at (x, y). It adds to the work bitmap as it is, move after move.
     */
    public static void targetErase(Bitmap work, int x, int y, int color, int tolerance, int radius, Context context) {
        if (x < 0 || y < 0 || x >= work.getWidth() || y >= work.getHeight()) return;
        int left = Math.max(0, x - radius), top = Math.max(0, y - radius);
        int w = Math.min(work.getWidth() - 1, x + radius) - left + 1;
        int h = Math.min(work.getHeight() - 1, y + radius) - top + 1;
        int[] src = new int[w * h], out = new int[w * h];
        sourceBitmap.getPixels(src, 0, w, left, top, w, h);
        work.getPixels(out, 0, w, left, top, w, h);
        int target = sourceBitmap.getPixel(x, y);
        for (int i = 0; i < out.length; i++) {
            if (inCircle(left + i % w - x, top + i / w - y, radius) && matches(src[i], target, tolerance)) out[i] = color;
        }
        work.setPixels(out, 0, w, left, top, w, h);
    }

    /** Ends an erase stroke: pixels a soft stroke left nearly transparent are cleared. */
    public static void finishErase(Bitmap work, Context context) {
        int[] out = pixels(work);
        for (int i = 0; i < out.length; i++) {
            if (out[i] >>> 24 < ALPHA_CLEAR) out[i] = 0;
        }
        work.setPixels(out, 0, work.getWidth(), 0, 0, work.getWidth(), work.getHeight());
    }

    /** Ends a restore stroke: pixels a soft stroke left nearly opaque take their source pixel. */
    public static void finishRestore(Bitmap work, Bitmap source, Context context) {
        int[] out = pixels(work), src = pixels(source);
        for (int i = 0; i < out.length; i++) {
            if (out[i] >>> 24 > ALPHA_FULL) out[i] = src[i];
        }
        work.setPixels(out, 0, work.getWidth(), 0, 0, work.getWidth(), work.getHeight());
    }

    /**
     * The indices of the bitmap's edge pixels, on every step-th row and column: where two
     * neighbours differ in alpha by more than tolerance (and, with colourEdges, in colour), the
     * more opaque one is taken.
     */
    public static int[] edgeIndices(Bitmap bitmap, int step, int tolerance, boolean colourEdges, Context context) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = pixels(bitmap), found = new int[64];
        int n = 0;
        for (int pass = 0; pass < 2; pass++) {
            // pass 0 walks rows (neighbour to the right), pass 1 columns (neighbour below)
            int lines = pass == 0 ? h : w, length = pass == 0 ? w : h;
            for (int line = 0; line < lines; line += step) {
                for (int k = 0; k + 1 < length; k++) {
                    int a = pass == 0 ? line * w + k : k * w + line;
                    int b = pass == 0 ? a + 1 : a + w;
                    int alphaA = p[a] >>> 24, alphaB = p[b] >>> 24;
                    boolean edge = Math.abs(alphaA - alphaB) > tolerance
                            || colourEdges && alphaA > 0 && alphaB > 0 && !matches(p[a], p[b], tolerance);
                    if (!edge) continue;
                    if (n == found.length) found = Arrays.copyOf(found, n * 2);
                    found[n++] = alphaA >= alphaB ? a : b;
                }
            }
        }
        return Arrays.copyOf(found, n);
    }

    private static void flood(Bitmap work, int x, int y, int tolerance, int color, boolean restore) {
        int w = work.getWidth(), h = work.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] src = pixels(sourceBitmap), out = baseOf(work);
        int seed = src[y * w + x];
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[256];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            out[i] = restore ? src[i] : color;
            int px = i % w, py = i / w;
            for (int d = 0; d < 4; d++) {
                int nx = px + (d == 0 ? 1 : d == 1 ? -1 : 0), ny = py + (d == 2 ? 1 : d == 3 ? -1 : 0);
                if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                int j = ny * w + nx;
                if (seen[j] || !matches(src[j], seed, tolerance)) continue;
                seen[j] = true;
                if (top == stack.length) stack = Arrays.copyOf(stack, top * 2);
                stack[top++] = j;
            }
        }
        work.setPixels(out, 0, w, 0, 0, w, h);
    }

    private static void brush(Bitmap work, int color, int tolerance, int radius, int fillColor, boolean restore) {
        int w = work.getWidth(), h = work.getHeight();
        int[] src = pixels(sourceBitmap), out = baseOf(work);
        for (int index : strokeIndices) {
            if (index < 0 || index >= w * h) continue;
            int x = index % w, y = index / w;
            for (int py = Math.max(0, y - radius); py <= Math.min(h - 1, y + radius); py++) {
                for (int px = Math.max(0, x - radius); px <= Math.min(w - 1, x + radius); px++) {
                    int i = py * w + px;
                    if (inCircle(px - x, py - y, radius) && matches(src[i], color, tolerance)) {
                        out[i] = restore ? src[i] : fillColor;
                    }
                }
            }
        }
        work.setPixels(out, 0, w, 0, 0, w, h);
    }

    /** A copy of the snapshot, taken now when the stroke has none. */
    private static int[] baseOf(Bitmap work) {
        if (mask == null || mask.length != work.getWidth() * work.getHeight()) snapshot(work);
        return mask.clone();
    }

    private static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    private static boolean inCircle(int dx, int dy, int radius) {
        return dx * dx + dy * dy <= radius * radius;
    }

    private static boolean matches(int c1, int c2, int tolerance) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((c1 >>> shift & 0xFF) - (c2 >>> shift & 0xFF)) > tolerance) return false;
        }
        return true;
    }
}
