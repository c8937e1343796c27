package background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import np.com.njs.autophotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ui.BitmapCallback;

/**
 * A cut-out whose top half is transparent gets the chosen background colour there on OK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmoothEdgeDialogTest {

    private Bitmap result;

    @Test
    public void okPutsTheCutOutOnTheChosenBackground() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.GREEN);
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 100; x++) {
                cutOut.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        SmoothEdgeDialog dialog = new SmoothEdgeDialog(host, cutOut, cutOut.copy(Bitmap.Config.ARGB_8888, true), new BitmapCallback() {
            @Override
            public void onImageReady(Bitmap bitmap) {
                result = bitmap;
            }
        });
        dialog.show();
        for (int i = 0; i < 100 && !dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.findViewById(R.id.colorRed).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cutOut, result);
        assertEquals(Color.RED, cutOut.getPixel(50, 10));
        assertEquals(Color.GREEN, cutOut.getPixel(50, 90));
    }
}
