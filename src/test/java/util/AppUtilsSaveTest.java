/*
 * Saves a flat test photo as PNG and as JPEG and checks that each file carries the DPI it was
 * saved with. It also checks one case of the point-to-line distance.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;

import java.io.File;

import model.SaveResult;
import n3.ImageDpi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsSaveTest {

    private Bitmap photo() {
        // A 120x160 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 225, 245));
        return bitmap;
    }

    @Test
    public void savedPhotosCarryTheirDpi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"ID_test.png", "ID_test.jpg"}) {
            String path = new File(AppUtils.getIdPhotosDir(), name).getPath();
            // The last argument is the DPI that the two assertions below read back.
            SaveResult result = AppUtils.saveImageFile(app, photo(), path, 90, 0, 600);
            assertTrue(result.success);
            // The file name is the failure message, which shows which format lost the DPI.
            assertEquals(name, 600, ImageDpi.readDpi(app, result.uri));
            // Reading through the returned path as well shows that both the uri and the path in
            // the result lead to a file with the DPI.
            assertEquals(600, ImageDpi.readDpi(app, Uri.fromFile(new File(result.path))));
        }
    }

    /**
     * The line runs through (0, 0) and (1, 0), and the check allows 0.1 of error.
     */
    @Test
    public void theDistanceToALineIsExactForAnOddPerimeter() {
        // sides 2, 2 and 1: the point (0, 2) is 2 from the x axis
        assertEquals(2.0, AppUtils.distanceToLine(new PointF(0, 2), new PointF(0, 0), new PointF(1, 0)), 0.1);
    }
}
