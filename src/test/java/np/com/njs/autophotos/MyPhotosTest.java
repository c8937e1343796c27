/*
 * Saves small solid-colour photos through the Photos helper, then walks the screens that show
 * them. Each screen is built as a Robolectric activity from the intent the previous screen
 * started, from the main menu through My photos and the preview to the background remover. Native
 * graphics mode makes bitmaps really encode and decode, so saved files are checked by size and by
 * pixel colour. Photos.setUp runs before each test and Photos.reset after it. Work that ends
 * later, such as filling the grid, loading the editor or saving, is awaited by polling with
 * Photos.waitFor or by advancing time with Photos.idle.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import model.PhotoFile;
import model.PhotoItem;
import model.SaveResult;
import n3.ImageProcessors;
import np.com.njs.autophotos.activities.MyPhotosActivity;
import np.com.njs.autophotos.activities.PhotoPreviewActivity;
import np.com.njs.autophotos.extras.BackgroundRemoverActivity;
import util.AppUtils;
import util.FolderScanner;

/** Jobs 1 and 2: My photos from the main menu, and the preview of one saved photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotosTest {

    @Before
    public void setUp() throws Exception {
        Photos.setUp();
    }

    @After
    public void tearDown() {
        Photos.reset();
    }

    @Test
    public void theMenuCountsTheSavedPhotosAndMyPhotosListsOpensSharesAndDeletesThem() throws Exception {
        // A green PNG and then a blue JPEG; the 5 ms sleep keeps their save times apart, and the
        // grid is expected to list the newer first.
        SaveResult older = Photos.save("ID_1.png", Color.GREEN);
        Thread.sleep(5);
        SaveResult newer = Photos.save("ID_2.jpg", Color.BLUE);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The menu button's label carries the number of saved photos, here (2).
        assertTrue(((TextView) menu.findViewById(R.id.menu_btn_mine)).getText().toString().contains("(2)"));
        menu.findViewById(R.id.menu_btn_mine).performClick();
        // My photos is built from the exact intent the menu button started.
        MyPhotosActivity my = Robolectric.buildActivity(MyPhotosActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        GridView grid = my.findViewById(R.id.photoGrid);
        // The grid fills after setup returns, and the empty layout only hides once photos have
        // loaded.
        Photos.waitFor(() -> my.findViewById(R.id.emptyLayout).getVisibility() == View.GONE);
        assertEquals(2, grid.getCount());
        assertEquals(newer.path, ((PhotoItem) grid.getItemAtPosition(0)).getPath());

        // A thumbnail tap starts the preview for result, passing the photo's uri as data and its
        // path under filePathExtra.
        Photos.row(grid, 0).findViewById(R.id.thumbnail).performClick();
        Intent preview = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.uri, preview.getData());
        assertEquals(newer.path, preview.getStringExtra(PhotoPreviewActivity.filePathExtra));

        ((CheckBox) Photos.row(grid, 0).findViewById(R.id.selectCheckBox)).setChecked(true);
        ((CheckBox) Photos.row(grid, 1).findViewById(R.id.selectCheckBox)).setChecked(true);
        // With both rows checked, share wraps an ACTION_SEND_MULTIPLE intent in EXTRA_INTENT,
        // carrying the uris in grid order, newer first.
        shadowOf(my).clickMenuItem(R.id.shareOption);
        Intent share = shadowOf(my).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(newer.uri, older.uri), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        ((CheckBox) Photos.row(grid, 0).findViewById(R.id.selectCheckBox)).setChecked(false);
        // Only the older row stays checked; delete asks first, so its file still exists until the
        // positive button is pressed.
        shadowOf(my).clickMenuItem(R.id.deleteOption);
        assertTrue(new File(older.path).exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the grid has reloaded with one item and is still not empty.
        Photos.waitFor(() -> grid.getCount() == 1 && my.findViewById(R.id.emptyLayout).getVisibility() == View.GONE);
        assertFalse(new File(older.path).exists());
        assertEquals(newer.path, ((PhotoItem) grid.getItemAtPosition(0)).getPath());
    }

    @Test
    public void backFromMyPhotosClosesTheScreensAboveTheMenuAsTheyResumeAndTheMenuStays() throws Exception {
        // Builds a menu and a preview above it before My photos, so back from My photos has
        // screens above the menu to close.
        SaveResult photo = Photos.save("ID_1.png", Color.GREEN);
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        ActivityController<PhotoPreviewActivity> above = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent(photo)).setup();
        MyPhotosActivity my = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        // Back from My photos finishes it and marks the screens above the menu to close as each
        // one resumes.
        my.onBackPressed();
        assertTrue(my.isFinishing());

        // The preview finishes on its next resume, while the menu survives its resume.
        assertTrue(above.pause().resume().get().isFinishing());
        assertFalse(menu.pause().resume().get().isFinishing());
        // Once the menu has resumed, the application no longer reports closing.
        assertFalse(IapController.getInstance().isClosing());
    }

    /**
     * The intent a preview is opened with: the uri as data, the path under filePathExtra, and
     * lakjf set to false.
     */
    private static Intent previewIntent(SaveResult photo) {
        return new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class).setData(photo.uri)
                .putExtra(PhotoPreviewActivity.filePathExtra, photo.path).putExtra("lakjf", false);
    }

    private PhotoPreviewActivity preview(SaveResult photo) {
        return Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent(photo)).setup().get();
    }

    /**
     * Reads the text of a dialog's android.R.id.message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void thePreviewShowsThePhotoItsDetailsAndHandsItToShareEditAndText() throws Exception {
        SaveResult photo = Photos.save("ID_1.png", Color.GREEN);
        PhotoPreviewActivity preview = preview(photo);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.resultLayout).getVisibility());
        assertNotNull(((ImageView) preview.findViewById(R.id.photoView)).getDrawable());

        preview.findViewById(R.id.btnInfo).performClick();
        String details = message(ShadowDialog.getLatestDialog());
        // The details must list the file name, 413 by 531 px, 300 DPI and the formatted file size;
        // the pixel and DPI values follow from what Photos.save writes.
        for (String shown : new String[]{new File(photo.path).getName(), "413px", "531px", "300 DPI",
                AppUtils.formatFileSize(new File(photo.path).length())}) {
            assertTrue(details, details.contains(shown));
        }

        preview.findViewById(R.id.btnShare).performClick();
        // Share wraps its send intent in EXTRA_INTENT, with the photo's uri as the stream.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo.uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.btnEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals("np.com.njs.autophotos.activities.PhotoStraightenActivity", edit.intent.getComponent().getClassName());
        assertEquals(photo.uri, edit.intent.getData());
        // Edit starts the straighten screen for result with request code 152, on the same uri.
        assertEquals(152, edit.requestCode);

        preview.findViewById(R.id.btnAddText).performClick();
        ShadowActivity.IntentForResult text = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(photo.uri, text.intent.getParcelableExtra("photo_uri"));
        // Returning RESULT_OK from the text screen makes the preview finish and hand on the same
        // result intent.
        Intent edited = new Intent().setData(photo.uri);
        shadowOf(preview).receiveResult(text.intent, Activity.RESULT_OK, edited);
        assertTrue(preview.isFinishing());
        assertEquals(edited, shadowOf(preview).getResultIntent());
    }

    @Test
    public void theBackgroundRemoverOpensAfterTheRewardedAdTheScreenLoadedIsWatched() throws Exception {
        SaveResult photo = Photos.save("ID_1.png", Color.GREEN);
        // Turns on test fill for ads before the preview is built, and the idle that follows lets
        // the screen's ad load finish.
        MobileAds.setTestFill(true);
        PhotoPreviewActivity preview = preview(photo);
        Photos.idle(100);
        // Unpaid, the remover does not open straight away.
        preview.findViewById(R.id.btnBgRemoval).performClick();
        assertNull(shadowOf(preview).getNextStartedActivity());
        // In the dialogs shown, button2 is the negative and button1 the positive; the negative is
        // pressed on the first, then the positive on the next, before the remover is started.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Photos.idle(100);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Photos.idle(100);
        ShadowActivity.IntentForResult remover = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals("np.com.njs.autophotos.extras.BackgroundRemoverActivity", remover.intent.getComponent().getClassName());
        assertEquals(photo.uri, remover.intent.getData());
        // The remover is started for result with request code 162, on the photo's uri.
        assertEquals(162, remover.requestCode);
        // the remover takes the reward for this launch and shows its editor with the photo
        BackgroundRemoverActivity editor = Robolectric.buildActivity(BackgroundRemoverActivity.class, remover.intent).setup().visible().get();
        ImageView image = editor.findViewById(R.id.mainImage);
        Photos.waitFor(() -> image.getDrawable() != null);
        // The editor loads the photo later, and pixel (5, 5) of the green photo must still read
        // green.
        assertEquals(Color.GREEN, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        assertFalse(editor.isFinishing());
        assertFalse(IapController.statusFlag);
    }

    /** Presses the save dialog's Save once it is enabled, then waits for the preview to close. */
    private static void save(PhotoPreviewActivity preview, String name) throws Exception {
        // Polls until the save dialog is the latest dialog shown.
        Photos.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ui.SaveImageDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText(name);
        ((RadioButton) dialog.findViewById(R.id.png_radio)).setChecked(true);
        // Moves the clock on 3.5 s; pressing Save before that would find it not yet enabled.
        Photos.idle(3500);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Photos.waitFor(preview::isFinishing);
    }

    /**
     * Returns the first listed photo whose name starts with the typed name, or null when none
     * matches.
     */
    private static File saved(String name) {
        for (PhotoFile file : FolderScanner.listPhotos(RuntimeEnvironment.getApplication(), "ID-Photos", "DCIM")) {
            if (file.file.getName().startsWith(name)) return file.file;
        }
        return null;
    }

    @Test
    public void saveAsWritesACopyWithTheChosenNameAndTypeAndBorderSavesTheBorderedCopy() throws Exception {
        SaveResult photo = Photos.save("ID_1.jpg", Color.GREEN);
        PhotoPreviewActivity preview = preview(photo);
        preview.findViewById(R.id.btnSaveAs).performClick();
        save(preview, "copy");
        File copy = saved("copy");
        // The copy is a PNG although the source is a JPEG, and it keeps the 413 px width.
        assertTrue(copy.getName().endsWith(".png"));
        assertEquals(413, ImageProcessors.readImageSizeFromFile(copy.getPath())[0]);

        preview = preview(photo);
        preview.findViewById(R.id.btnAddBorder).performClick();
        Dialog border = ShadowDialog.getLatestDialog();
        // Picks red in the border dialog and confirms it before saving.
        border.findViewById(R.id.colorRed).performClick();
        ((android.app.AlertDialog) border).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        save(preview, "bordered");
        Bitmap bordered = BitmapFactory.decodeFile(saved("bordered").getPath());
        // Pixel (1, 265) lies in the border and must be pure red.
        assertEquals(Color.RED, bordered.getPixel(1, 265));
        int middle = bordered.getPixel(206, 265);
        // Mid-photo stays mostly green; the bounds are loose because the source is a JPEG.
        assertTrue(Color.green(middle) > 200 && Color.red(middle) < 60);
    }
}
