/*
 * Checks the enhance screen's colour matrices by applying each one by hand to a single pixel.
 * apply reads the 4x5 matrix row by row, using the three colour columns and the offset column for
 * each output channel. The tests check shifts and gains on ordinary values and that saturation and
 * temperature leave grey pixels as they are.
 */
package n3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.ColorMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import n3.ImageProcessors.ColorMatrices;

/** The enhance screen's colour matrices, applied to one pixel (r, g, b in 0..255). */
@RunWith(RobolectricTestRunner.class)
public class ColorMatricesTest {

    /**
     * Column 3 multiplies alpha and is skipped, which treats the pixel as opaque; the results are
     * not clamped to 0..255.
     */
    private static float[] apply(ColorMatrix matrix, float r, float g, float b) {
        float[] m = matrix.getArray();
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            // Row i starts at index i * 5; index i * 5 + 4 is that row's constant offset.
            out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 4];
        }
        return out;
    }

    @Test
    public void brightnessContrastAndExposureMoveTheChannels() {
        // Brightness 20 adds 20 to each channel.
        assertArrayEquals(new float[]{120, 140, 160}, apply(ColorMatrices.brightness(20), 100, 120, 140), 0.01f);
        // Brightness 250 adds only 100, not 250.
        assertArrayEquals(new float[]{200, 220, 240}, apply(ColorMatrices.brightness(250), 100, 120, 140), 0.01f);
        // contrast keeps mid-grey and stretches the rest away from it
        assertArrayEquals(new float[]{127.5f, 27.5f, 227.5f}, apply(ColorMatrices.contrast(100), 127.5f, 77.5f, 177.5f), 0.01f);
        // exposure: the slider's middle is no change, a quarter above it a gain of 1.5
        assertArrayEquals(new float[]{100, 120, 140}, apply(ColorMatrices.scale(0, 50), 100, 120, 140), 0.01f);
        // 25 above the middle of 50 scales each channel by 1.5: 100, 120 and 140 become 150, 180
        // and 210.
        assertArrayEquals(new float[]{150, 180, 210}, apply(ColorMatrices.scale(25, 50), 100, 120, 140), 0.01f);
    }

    @Test
    public void saturationAndTemperatureLeaveGreyAsItIs() {
        float[] grey = apply(ColorMatrices.saturation(-100), 200, 100, 50);
        // Saturation -100 makes all three channels equal, though their shared value is not
        // checked.
        assertArrayEquals(new float[]{grey[0], grey[0], grey[0]}, grey, 0.01f);
        assertArrayEquals(new float[]{90, 90, 90}, apply(ColorMatrices.saturation(60), 90, 90, 90), 0.01f);
        assertArrayEquals(new float[]{90, 90, 90}, apply(ColorMatrices.hue(40), 90, 90, 90), 0.01f);
        float[] warmer = apply(ColorMatrices.hue(40), 200, 100, 50);
        assertArrayEquals(new float[]{200, 100, 50}, apply(ColorMatrices.hue(0), 200, 100, 50), 0.01f);
        // A hue of 40 moves red by more than 1, while 0 changes nothing and grey stays grey.
        assertNotEquals(200f, warmer[0], 1f);
    }
}
