/*
 * Opens the border dialog over a bare activity and drives its width bar, its colour choices and
 * its buttons. It checks the bitmap handed to the callback by sampling pixels on each side. One
 * test also checks that the next dialog remembers the colour chosen last.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.SeekBar;

import np.com.njs.autophotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The border dialog as the photo preview opens it, on a mutable 300x200 green photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderDialogTest {

    /**
     * Shared by every open() in a test. It is erased to green each time, so a second open starts
     * from a plain photo again.
     */
    private final Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    /**
     * Stays null until the dialog calls back, which lets a test see that no result came.
     */
    private Bitmap result;
    private BorderDialog dialog;

    private void open() {
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        photo.eraseColor(Color.GREEN);
        dialog = new BorderDialog(preview, photo, new BitmapCallback() {
            @Override
            public void onImageReady(Bitmap bitmap) {
                result = bitmap;
            }
        });
        // The dialog is shown before the looper is idled, so work posted while it shows has run
        // when open() returns.
        dialog.show();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setWidth(int width) {
        // Calls the dialog's listener directly with fromUser true, passing the width as the
        // progress value rather than moving the bar.
        dialog.onProgressChanged((SeekBar) dialog.findViewById(R.id.borderSeekBar), width, true);
    }

    private void press(AlertDialog d, int button) {
        // getButton finds a view only once the dialog is showing.
        d.getButton(button).performClick();
        idle();
    }

    /** Every side is border up to width - 1 and photo from width + 2 on. */
    private void assertBorder(int color, int width) {
        int w = photo.getWidth(), h = photo.getHeight();
        // For width 20 the inside points are x 19 and 280 at y 100, then y 19 and 180 at x 150.
        // The outside points are x 22 and 277, then y 22 and 177.
        int[][] inside = {{width - 1, h / 2}, {w - width, h / 2}, {w / 2, width - 1}, {w / 2, h - width}};
        int[][] outside = {{width + 2, h / 2}, {w - width - 3, h / 2}, {w / 2, width + 2}, {w / 2, h - width - 3}};
        for (int i = 0; i < 4; i++) {
            assertEquals(color, result.getPixel(inside[i][0], inside[i][1]));
            assertEquals(Color.GREEN, result.getPixel(outside[i][0], outside[i][1]));
        }
    }

    @Test
    public void doneHandsBackThePhotoWithThePresetBorderAtTheChosenWidth() {
        open();
        setWidth(20);
        dialog.findViewById(R.id.colorRed).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The callback gets the very bitmap passed in, with the border drawn onto it.
        assertSame(photo, result);
        assertBorder(Color.RED, 20);
        // The next dialog starts with the colour chosen last.
        open();
        // A new dialog opens with red still checked, so the choice outlives the dialog.
        assertTrue(((RadioButton) dialog.findViewById(R.id.colorRed)).isChecked());
    }

    @Test
    public void aPickedColourBordersThePhoto() {
        open();
        setWidth(8);
        dialog.findViewById(R.id.colorButton).performClick();
        // The colour button opens a second AlertDialog, which is the latest one shown.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.pickerRed)).setProgress(0x12);
        ((SeekBar) picker.findViewById(R.id.pickerGreen)).setProgress(0x34);
        ((SeekBar) picker.findViewById(R.id.pickerBlue)).setProgress(0x56);
        // The picker is confirmed first so its colour is in place before the border dialog's Done.
        press(picker, DialogInterface.BUTTON_POSITIVE);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Opaque alpha with the red, green and blue values set on the three bars.
        assertBorder(0xFF123456, 8);
    }

    @Test
    public void cancelLeavesThePhotoAsItWas() {
        open();
        setWidth(30);
        dialog.findViewById(R.id.colorBlue).performClick();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(result);
        // Pixel (0, 0) would lie under a 30-wide border, so it staying green shows the photo was
        // not drawn on.
        assertEquals(Color.GREEN, photo.getPixel(0, 0));
    }
}
