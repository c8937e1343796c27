/*
 * Opens the text stamp screen the way the photo preview does and checks saving, discarding on
 * back, the colour picker and how a view drag maps onto the photo. start writes a 400x400 green
 * PNG to the cache, has a plain host activity start the stamp screen for result and then builds
 * the screen from the intent that was recorded. Helpers set picker seek bars, send one
 * down-move-up touch sequence and advance the main looper's clock. The saved image is caught by
 * pointing the media store's first new row at an in-memory stream, so its pixels can be checked
 * after the screen finishes.
 */
package io.calrivel.global.textoverlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import np.com.njs.autophotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text stamp as the photo preview opens it: photo_uri, request 1476, on a 400x400 green photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOverlayActivityTest {

    private TextOverlayActivity start() throws Exception {
        // A bare Activity stands in for the preview, only to record the intent and request code.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = new File(preview.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as PNG at quality 100 so the photo decodes back as solid green.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        preview.startActivityForResult(new Intent(preview, TextOverlayActivity.class).putExtra("photo_uri", Uri.fromFile(file)), 1476);
        // The recorded intent is reused so the screen gets exactly the extras and request code the
        // preview sent.
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1476, started.requestCode);
        TextOverlayActivity activity = Robolectric.buildActivity(TextOverlayActivity.class, started.intent).setup().get();
        // Runs whatever the screen posted while opening, such as loading the photo.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Advances the looper's clock by the given time, running tasks due in it; 0 runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets the latest colour picker to the colour and presses OK, or cancels it. */
    private static void pick(int color, boolean ok) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Seek bars are set in alpha, red, green, blue order to match the values array below.
        int[] ids = {R.id.pickerAlpha, R.id.pickerRed, R.id.pickerGreen, R.id.pickerBlue};
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) picker.findViewById(ids[i])).setProgress(values[i]);
        }
        ((AlertDialog) picker).getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
    }

    private static void drag(View view, float dx, float dy) {
        // The drag always starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down, move and up are given event times 0, 10 and 20 ms, with the move and up at the
        // same end point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void saveWritesThePhotoWithTheTextWhereItWasPlaced() throws Exception {
        TextOverlayActivity activity = start();
        TextOverPhotoView view = activity.findViewById(R.id.overlayView);
        ((EditText) activity.findViewById(R.id.overlayTextInput)).setText("I");
        // Each option click chooses which setting the shared value field edits; setting its text
        // then applies that value.
        activity.findViewById(R.id.optionTextSize).performClick();
        ((EditText) activity.findViewById(R.id.valueInput)).setText("40");
        activity.findViewById(R.id.optionPaddingX).performClick();
        ((EditText) activity.findViewById(R.id.valueInput)).setText("60");
        activity.findViewById(R.id.optionCornerRadius).performClick();
        ((EditText) activity.findViewById(R.id.valueInput)).setText("0");
        // The view's size and horizontal padding show that typed values reach the view.
        assertEquals(40, view.getTextSize());
        assertEquals(60, view.getPaddingX());
        activity.findViewById(R.id.bgColorButton).performClick();
        pick(Color.RED, true);
        // Dragged as far as it goes: its centre stops on the photo's bottom right corner.
        drag(view, view.getWidth(), view.getHeight());

        // The media store keeps what the app writes to its first new row.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        // The next inserted row gets id 1, so the stream registered for that row's URI catches the
        // written bytes.
        media.setNextDatabaseIdForInserts(1);
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        activity.findViewById(R.id.saveButton).performClick();
        // Four seconds of looper time let the save dialog appear before its OK button is pressed.
        idle(4000);
        ui.SaveImageDialog save = (ui.SaveImageDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving runs off the main thread, so each of up to 100 rounds sleeps 50 ms of real time
        // and then idles 100 ms.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // (360, 390) is near the bottom right corner, where the box was dragged; the other two
        // points lie outside the box.
        int placed = image.getPixel(360, 390), before = image.getPixel(200, 333), beside = image.getPixel(40, 390);
        // The box point must be mostly red, and the other two points mostly green.
        assertTrue(Color.red(placed) > 200 && Color.green(placed) < 60);
        assertTrue(Color.green(before) > 200 && Color.green(beside) > 200);
    }

    @Test
    public void backAsksBeforeDiscardingTheChanges() throws Exception {
        TextOverlayActivity activity = start();
        // Back alone does not close the screen; it asks first.
        activity.onBackPressed();
        idle(0);
        assertFalse(activity.isFinishing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerReportsThePickedColourAndNothingOnCancel() throws Exception {
        TextOverlayActivity activity = start();
        TextOverPhotoView view = activity.findViewById(R.id.overlayView);
        activity.findViewById(R.id.textColorButton).performClick();
        // The alpha channel is kept too: half-transparent blue comes back unchanged.
        pick(0x800000FF, true);
        assertEquals(0x800000FF, view.getTextColor());
        activity.findViewById(R.id.textColorButton).performClick();
        // Cancelling a later pick leaves the earlier colour.
        pick(Color.YELLOW, false);
        assertEquals(0x800000FF, view.getTextColor());
    }

    /** A 400x200 photo in a 200x200 view is shown at half size, 50 px down. */
    @Test
    public void boxIsDrawnAtTheViewPointMappedToTheBitmap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without attributes and given a fixed 200x200 size, so the mapping onto the photo
        // is known.
        TextOverPhotoView view = new TextOverPhotoView(host, null);
        host.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        view.setBitmap(photo);
        // Lets the view lay itself out around the new bitmap before any touch.
        idle(0);
        view.setText("I");
        view.setTextBgColor(Color.RED);
        view.setPaddingX(40);
        // From view (100, 133) (bitmap (200, 167)) to view (50, 83): bitmap (100, 67).
        drag(view, -50, -50);
        Bitmap result = view.getFinalBitmap();
        // The box is centred at bitmap x 100 with 40 px padding each side, so it reaches at least
        // from 60 to 140 and covers 70 and 130.
        assertEquals(Color.RED, result.getPixel(70, 67));
        assertEquals(Color.RED, result.getPixel(130, 67));
        // x 160 is green, so the box ends before it; (170, 167), near the drag's start, is green
        // too, showing the box moved away.
        assertEquals(Color.GREEN, result.getPixel(160, 67));
        assertEquals(Color.GREEN, result.getPixel(170, 167));
    }
}
