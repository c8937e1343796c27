/*
 * Writes the enhanced work file, starts PhotoReadyActivity on it and tells pass from fail by each
 * check view's background colour. The file is a light background with a dark head, and a busy
 * version adds stripes. Before each test DefaultValues fixes the chosen size at 300 by 400 px on a
 * light background, and AppState is cleared so a save only counts when it happens in the test.
 * Saving goes through the forward button and the save dialog, then is awaited until the screen
 * finishes or shows save_failed. RefusingMediaStore makes the gallery refuse the new photo, and
 * OwnBillingClient supplies the remover purchase.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import app.AppState;
import io.calrivel.sizechooser.SizeUtils;
import n3.ImageDpi;
import np.com.njs.autophotos.activities.PhotoReadyActivity;
import p3.DefaultValues;
import p4.ProductIds;

/** Jobs 2 to 4: the ready screen on the enhanced photo of the chosen size (300 x 400 px). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoReadyTest {

    /**
     * The chosen background; the photo's rgb(250, 236, 240) differs from it by 10, 8 and 8 per
     * channel.
     */
    private static final int BACKGROUND = Color.rgb(240, 244, 248);
    private final IapController app = (IapController) RuntimeEnvironment.getApplication();
    private PhotoReadyActivity ready;

    @Before
    public void chooseTheSize() {
        app.initialize();
        DefaultValues.frameWidth = 300;
        DefaultValues.frameHeight = 400;
        DefaultValues.backgroundColor = BACKGROUND;
        DefaultValues.backgroundOption = "white";
        AppState.photoSaved = false;
        AppState.savedPhotoPath = null;
    }

    /** The enhanced photo: a light background within the check's tolerance, a dark head; busy: striped. */
    private void start(int width, boolean busy) throws Exception {
        // All 400 rows high at the given width, so only the width decides the size check.
        Bitmap photo = Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(250, 236, 240));
        // A busy photo gets a dark green column every 4 px across the full height.
        for (int x = 0; busy && x < width; x += 4) {
            for (int y = 0; y < 400; y++) photo.setPixel(x, y, Color.rgb(40, 90, 30));
        }
        // The head: x 100 to 199, from y 120 to the bottom.
        for (int y = 120; y < 400; y++) {
            for (int x = 100; x < 200; x++) photo.setPixel(x, y, Color.rgb(60, 40, 30));
        }
        try (FileOutputStream out = new FileOutputStream(AppState.Files.enhancedFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ready = Robolectric.buildActivity(PhotoReadyActivity.class, new Intent(app, PhotoReadyActivity.class)).setup().get();
        // Two seconds of main-looper time let the checks finish before they are read.
        idle(2000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean passed(int check) {
        // A background of either colour means the check has finished, and any other colour fails
        // the test.
        int color = ((ColorDrawable) ready.findViewById(check).getBackground()).getColor();
        assertTrue(color == ready.getColor(R.color.checkBackgroundOk) || color == ready.getColor(R.color.checkBackgroundNotOk));
        return color == ready.getColor(R.color.checkBackgroundOk);
    }

    /**
     * Each check view holds its own checkButton, found inside that view.
     */
    private void tapFix(int check) {
        ((ViewGroup) ready.findViewById(check)).findViewById(R.id.checkButton).performClick();
    }

    /** Taps the save dialog's Save once it is enabled and waits for the save to come back. */
    private void save() throws Exception {
        ready.findViewById(R.id.forwardButton).performClick();
        // Save is pressed only after 3.5 s, once it has become usable.
        idle(3500);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 150 rounds of a 20 ms sleep plus a 100 ms idle, stopping once the screen
        // finishes or shows save_failed.
        for (int i = 0; i < 150 && !ready.isFinishing() && !shown(ready.getWindow().getDecorView(), R.string.save_failed); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly the given string.
     */
    private boolean shown(View view, int text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(ready.getString(text))) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aPhotoOfTheChosenSizeOnAPlainLightBackgroundPassesBothChecks() throws Exception {
        start(300, false);
        // 300 by 400 px matches the chosen size, so both checks pass and the remover layout stays
        // invisible.
        assertTrue(passed(R.id.sizeCheck));
        assertTrue(passed(R.id.bgCheck));
        assertEquals(View.INVISIBLE, ready.findViewById(R.id.bgRemovalLayout).getVisibility());
        assertEquals(View.VISIBLE, ready.findViewById(R.id.forwardButton).getVisibility());
    }

    @Test
    public void aPhotoTwoPixelsOffFailsTheSizeCheckAndABusyBackgroundWarns() throws Exception {
        // 302 px is two pixels wider than the chosen 300, and the stripes make the background
        // busy, which shows the remover layout.
        start(302, true);
        assertFalse(passed(R.id.sizeCheck));
        assertFalse(passed(R.id.bgCheck));
        assertEquals(View.VISIBLE, ready.findViewById(R.id.bgRemovalLayout).getVisibility());
    }

    @Test
    public void savingWritesThePhotoWithTheChosenTypeAndDpiIntoTheGalleryAndKeepsItsPath() throws Exception {
        // The DPI and the PNG type are set before the screen starts; the saved file must follow
        // both.
        SizeUtils.setDpi(app, 450);
        app.getSharedPreferences("OUOIUFD", 0).edit().putString("im.asifoaioj", "PNG (.png)").commit();
        start(300, false);
        save();

        assertTrue(ready.isFinishing());
        assertTrue(AppState.photoSaved);
        // The saved path must end in DCIM/ID-Photos/ with a .png name.
        assertTrue(AppState.savedPhotoPath, AppState.savedPhotoPath.matches(".*/DCIM/ID-Photos/.*\\.png"));
        // The DPI is read back through ImageDpi from the saved uri.
        assertEquals(450, ImageDpi.readDpi(app, AppState.savedPhotoUri));
        Bitmap saved = BitmapFactory.decodeFile(AppState.savedPhotoPath);
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The media store row must record image/png and the DCIM/ID-Photos/ relative path.
        try (Cursor row = app.getContentResolver().query(AppState.savedPhotoUri,
                new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/png", row.getString(0));
            assertEquals("DCIM/ID-Photos/", row.getString(1));
        }
    }

    @Test
    public void aRefusedSaveShowsItsErrorAndKeepsTheScreen() throws Exception {
        // Replaces the media store provider, so the gallery insert returns null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingMediaStore());
        start(300, false);
        save();

        assertTrue(shown(ready.getWindow().getDecorView(), R.string.save_failed));
        assertFalse(ready.isFinishing());
        // A refused save leaves nothing marked saved and no path kept.
        assertFalse(AppState.photoSaved);
        assertNull(AppState.savedPhotoPath);
    }

    @Test
    public void unpaidTheRemoverOfferShowsTheDemoAndDecliningFindsNoRewardedAd() throws Exception {
        start(300, true);
        // Unpaid, fixing the striped background opens an offer dialog that holds a video view.
        tapFix(R.id.bgCheck);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(offer.findViewById(R.id.video) != null);

        ((android.app.AlertDialog) offer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining with no rewarded ad loaded shows no new dialog and starts nothing.
        idle(500);
        assertSame(offer, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(ready).getNextStartedActivityForResult());
    }

    @Test
    public void withTheRemoverBoughtItOpensOnTheWorkingFile() throws Exception {
        OwnBillingClient billing = new OwnBillingClient();
        // Marked acknowledged, so installing the client only stores the remover purchase.
        billing.purchases.add(OwnBillingClient.purchase(ProductIds.bgRemoval, "token-bg", true));
        app.setBillingClient(billing);
        start(300, true);
        Dialog before = ShadowDialog.getLatestDialog();
        tapFix(R.id.bgCheck);

        ShadowActivity.IntentForResult remover = shadowOf(ready).getNextStartedActivityForResult();
        assertEquals(162, remover.requestCode);
        assertEquals("np.com.njs.autophotos.extras.BackgroundRemoverActivity", remover.intent.getComponent().getClassName());
        // The remover works on borderBgFile, passed both as the data uri and as output_path.
        assertEquals(Uri.fromFile(AppState.Files.borderBgFile), remover.intent.getData());
        assertEquals(AppState.Files.borderBgFile.getPath(), remover.intent.getStringExtra("output_path"));
        // The file is written at 300 px wide before the launch.
        assertEquals(300, BitmapFactory.decodeFile(AppState.Files.borderBgFile.getPath()).getWidth());
        // Having bought the remover, the user sees no dialog on the way.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** A media store that takes no new photo (a full or unmounted storage). */
    static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        /**
         * A null uri from insert is how the caller sees a save the store refused.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
