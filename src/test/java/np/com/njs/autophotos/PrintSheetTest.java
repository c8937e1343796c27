/*
 * Robolectric tests that drive the print sheet from saved photos through a paper choice to its
 * copy count, preview pixels and saved file, plus the photo picker it adds from and the
 * save-success screen. Each test saves photos with Photos.save, opens the sheet on them, then
 * answers the paper chooser the sheet starts by setting the DefaultValues paper fields and
 * returning RESULT_OK. The sheet then lays the photos out and draws a preview bitmap, which the
 * tests read back pixel by pixel, mapping preview pixels to sheet pixels by the scale given in
 * their comments. setUp installs a billing client holding no purchase, so multi-photo features
 * stay locked unless buy installs one holding a purchase.
 */
package np.com.njs.autophotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.AppState;
import core.PhotoSession;
import io.calrivel.sizechooser.SnipPaperSize;
import model.PhotoEntry;
import model.PhotoItem;
import model.SaveResult;
import n3.ImageDpi;
import n3.ImageProcessors;
import np.com.njs.autophotos.activities.MyPhotosActivity;
import np.com.njs.autophotos.activities.PhotoArrangementActivity;
import np.com.njs.autophotos.activities.PhotoPickerActivity;
import np.com.njs.autophotos.activities.SaveSuccess;
import p3.DefaultValues;
import p4.ProductIds;
import util.AppUtils;

/** Jobs 3 to 5: the print sheet, the photo picker it adds from, the save-success screen; the sheet's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintSheetTest {

    /**
     * The Robolectric application cast to IapController; setUp and buy swap the billing client it
     * uses.
     */
    private final IapController app = (IapController) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the providers, points public storage at external storage, initializes the app and
        // clears the screens' statics before each test.
        Photos.setUp();
        // A new billing client with no purchase added, so each test starts with nothing bought.
        app.setBillingClient(new OwnBillingClient());
    }

    private void buy(String product) throws Exception {
        // Replaces the app's billing client with one that holds a single purchase of the given
        // product.
        OwnBillingClient billing = new OwnBillingClient();
        billing.purchases.add(OwnBillingClient.purchase(product, "token", true));
        app.setBillingClient(billing);
    }

    /** The print sheet opened on the photos, as My photos and the preview open it. */
    private PhotoArrangementActivity sheet(SaveResult... photos) {
        // Each saved photo becomes a PhotoEntry of its content URI string and file path, the form
        // the sheet reads from the "file_paths" extra.
        PhotoEntry[] entries = new PhotoEntry[photos.length];
        for (int i = 0; i < photos.length; i++) entries[i] = new PhotoEntry(photos[i].uri.toString(), photos[i].path);
        Intent intent = new Intent(app, PhotoArrangementActivity.class).putExtra("file_paths", entries);
        // setup() runs create, start and resume, so the sheet has already started its paper
        // chooser when this returns.
        return Robolectric.buildActivity(PhotoArrangementActivity.class, intent).setup().get();
    }

    /** The paper chooser the sheet opened answers with the paper (pixels at 300 DPI), as it does. */
    private static void choosePaper(PhotoArrangementActivity sheet, String name, int width, int height) {
        // This takes the started intent off the queue, so a test that wants to inspect it first
        // must peek, as the first test does.
        ShadowActivity.IntentForResult chooser = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(SnipPaperSize.class.getName(), chooser.intent.getComponent().getClassName());
        // The result intent below is empty, so the paper reaches the sheet only through these
        // statics, set before the result is delivered.
        DefaultValues.paperName = name;
        DefaultValues.paperWidth = width;
        DefaultValues.paperHeight = height;
        shadowOf(sheet).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
    }

    private static String copies(Activity sheet) {
        // The text has the form "placed of fits copies", for example "5 of 8 copies".
        return ((TextView) sheet.findViewById(R.id.layCheckboxCOuntJPG)).getText().toString();
    }

    private static Bitmap shown(Activity sheet) {
        // The preview must be a BitmapDrawable or this cast throws; the tests' comments place its
        // longer side at 640 pixels.
        return ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.layPreviewImage)).getDrawable()).getBitmap();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once; nothing here idles the looper.
        activity.findViewById(id).performClick();
    }

    @After
    public void tearDown() {
        // The statics set by the screens outlive a test, so they are cleared after it too.
        Photos.reset();
    }

    @Test
    public void theSheetFillsWithCopiesTurnsAndSavesAtThePapersSizeAndDpiAndSaveSuccessShowsIt() throws Exception {
        SaveResult photo = Photos.save("ID_1.png", Color.GREEN);
        PhotoArrangementActivity sheet = sheet(photo);
        ShadowActivity.IntentForResult chooser = shadowOf(sheet).peekNextStartedActivityForResult();
        // The chooser is started for request code 154 and is told the photo's size as {width,
        // height}.
        assertEquals(154, chooser.requestCode);
        assertArrayEquals(new int[]{413, 531}, chooser.intent.getIntArrayExtra("photo_width_height"));
        choosePaper(sheet, "4 x 6 in", 1200, 1800);
        // 1200 / 413 gives 2 columns and 1800 / 531 gives 3 rows, so 6 copies fit; turned, the
        // photo is 531 x 413, giving 2 columns and 4 rows, hence 8 after the rotate below.
        assertEquals("6 of 6 copies", copies(sheet));
        click(sheet, R.id.layButtonDecreaseCopyCount);
        assertEquals("5 of 6 copies", copies(sheet));
        click(sheet, R.id.layButtonRotate);
        assertEquals("5 of 8 copies", copies(sheet));

        // Save asks for confirmation first; the positive button starts the save, which runs off
        // the main thread, hence the wait for the sheet to finish.
        click(sheet, R.id.layButtonSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Photos.waitFor(sheet::isFinishing);
        // The sheet starts the save-success screen with the saved file's path before finishing.
        Intent success = shadowOf(sheet).getNextStartedActivity();
        File saved = new File(success.getStringExtra(SaveSuccess.EXTRA_PATH));
        assertArrayEquals(new int[]{1800, 1200}, ImageProcessors.readImageSizeFromFile(saved.getPath()));
        assertEquals(300, ImageDpi.readDpi(app, Uri.fromFile(saved)));
        // The file name comes from the paper name with its spaces removed, "4 x 6 in" giving
        // "4x6in_".
        assertTrue(saved.getName().startsWith("4x6in_") && saved.getName().endsWith(".jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        SaveSuccess done = Robolectric.buildActivity(SaveSuccess.class, success).setup().get();
        // Expected texts and view ids are parallel arrays, paired by index in the loop below.
        String[] shown = {saved.getName(), "1800x1200 pixels", "Resolution: 300 DPI",
                "File size: " + AppUtils.formatFileSize(saved.length()), "Type: JPEG", "Album: ID-Photo-Prints"};
        int[] views = {R.id.file_name, R.id.resolution, R.id.dpi, R.id.file_size, R.id.name, R.id.label};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) done.findViewById(views[i])).getText().toString());
        }
        click(done, R.id.primary_action);
        assertTrue(done.isFinishing());

        // Without the URI extra the save-success screen finishes during setup.
        success.removeExtra(SaveSuccess.EXTRA_URI);
        assertTrue(Robolectric.buildActivity(SaveSuccess.class, success).setup().get().isFinishing());
    }

    @Test
    public void moreThanOneDifferentPhotoOnASheetNeedsTheCombinerOrTheFullVersion() throws Exception {
        SaveResult first = Photos.save("ID_1.png", Color.RED);
        SaveResult second = Photos.save("ID_2.png", Color.BLUE);
        MyPhotosActivity my = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        // My photos loads its grid in the background; waiting for two rows makes sure PhotoSession
        // holds both photos before they are selected.
        Photos.waitFor(() -> ((GridView) my.findViewById(R.id.photoGrid)).getCount() == 2);
        for (PhotoItem item : PhotoSession.get().photos) my.setPhotoSelected(item, true);
        // With no combiner bought, combining starts nothing, shows the purchase dialog and records
        // "myphotoscombine" as the purchase source.
        click(my, R.id.combineButton);
        assertNull(shadowOf(my).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("myphotoscombine", AppState.purchaseSource);

        PhotoArrangementActivity sheet = sheet(first, second);
        choosePaper(sheet, "4 x 6 in", 1200, 1800);
        // Without the combiner the strip of photos is hidden and the sheet fills with the first
        // photo only, six red copies as with one photo.
        assertEquals(View.GONE, sheet.findViewById(R.id.layImageStrip).getVisibility());
        assertEquals(Color.RED, shown(sheet).getPixel(100, 100));
        assertEquals("6 of 6 copies", copies(sheet));
    }

    @Test
    public void photosGoOnByTapTurnedByLongPressUndoTakesTheLastAndHoldingItClears() throws Exception {
        // The combiner purchase makes the strip usable, so photos can be put on one by one.
        buy(ProductIds.combiner);
        SaveResult red = Photos.save(AppUtils.getIdPhotosDir(), "ID_1.png", 300, 400, Color.RED, Color.RED);
        SaveResult blue = Photos.save(AppUtils.getIdPhotosDir(), "ID_2.png", 300, 400, Color.BLUE, Color.BLUE);
        PhotoArrangementActivity sheet = sheet(red, blue);
        choosePaper(sheet, "A6", 1000, 900);
        ViewGroup strip = sheet.findViewById(R.id.layImageStrip);
        // Tap puts a photo on upright and long press puts it on turned, each after the ones
        // already placed.
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();
        strip.getChildAt(0).performLongClick();
        // the preview is the 1000 x 900 sheet at 640 / 1000: red 0-300, blue 300-600, turned red 600-1000 x 0-300
        assertEquals(Color.RED, shown(sheet).getPixel(96, 200));
        // At 1000 / 640, preview (96, 200) is sheet (150, 312) in the red photo, (288, 200) is
        // (450, 312) in the blue one, and (512, 150) is (800, 234) inside the turned red, which is
        // 300 tall.
        assertEquals(Color.BLUE, shown(sheet).getPixel(288, 200));
        assertEquals(Color.RED, shown(sheet).getPixel(512, 150));
        // (512, 230) is sheet (800, 359), below the turned photo's 300 rows, so white.
        assertEquals(Color.WHITE, shown(sheet).getPixel(512, 230));
        click(sheet, R.id.layButtonUndo);
        assertEquals(Color.WHITE, shown(sheet).getPixel(512, 150));
        assertEquals(Color.BLUE, shown(sheet).getPixel(288, 200));
        // A long press on undo clears every photo, so even the first red copy is gone.
        sheet.findViewById(R.id.layButtonUndo).performLongClick();
        assertEquals(Color.WHITE, shown(sheet).getPixel(96, 200));
        // after a fill, photos put on by long press are taken back one at a time
        click(sheet, R.id.layButtonFill);
        strip.getChildAt(0).performLongClick();
        strip.getChildAt(1).performLongClick();
        click(sheet, R.id.layButtonUndo);
        // Preview x 128 and 384 are sheet x 200 and 600.
        assertEquals(Color.RED, shown(sheet).getPixel(128, 96));
        assertEquals(Color.WHITE, shown(sheet).getPixel(384, 96));
        // on the screen the strip keeps to its thumbnails, below the sheet it fills
        Photos.waitFor(() -> ((ImageView) strip.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
        View screen = sheet.getWindow().getDecorView();
        // A fixed 720 x 1280 measure and layout make the heights compared below those of a
        // phone-sized screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(sheet.findViewById(R.id.layScroller).getHeight() < sheet.findViewById(R.id.layPreviewImage).getHeight());
    }

    @Test
    public void thePickerReturnsTheTappedSavedPhotoToTheSheet() throws Exception {
        buy(ProductIds.combiner);
        SaveResult first = Photos.save("ID_1.png", Color.RED);
        SaveResult second = Photos.save("ID_2.png", Color.BLUE);
        // A sheet saved into the prints folder; the picker's count of 2 below shows it is not
        // offered.
        Photos.save(AppUtils.getPhotoPrintsDir(), "sheet.jpg", 600, 400, Color.GRAY, Color.GRAY);
        PhotoArrangementActivity sheet = sheet(first, second);
        choosePaper(sheet, "A6", 1000, 900);
        click(sheet, R.id.layButtonAdd);
        ShadowActivity.IntentForResult pick = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The sheet asks for a photo with ACTION_PICK under request code 1101, and the picker is
        // built from that same intent.
        assertEquals(1101, pick.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.photoGrid);
        // The picker loads its list in the background; the empty view hides once photos are found.
        Photos.waitFor(() -> picker.findViewById(R.id.emptyLayout).getVisibility() == View.GONE);
        assertEquals(2, grid.getCount());
        View row = Photos.row(grid, 1);
        // In pick mode the row's checkbox is hidden and a thumbnail tap returns that photo at
        // once.
        assertEquals(View.GONE, row.findViewById(R.id.selectCheckBox).getVisibility());
        row.findViewById(R.id.thumbnail).performClick();
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        // Position 1 holds the first photo saved; the result carries its URI as data and its path
        // in the "thanks" extra.
        assertEquals(first.uri, chosen.getData());
        assertEquals(first.path, chosen.getStringExtra("thanks"));

        shadowOf(sheet).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        ViewGroup strip = sheet.findViewById(R.id.layImageStrip);
        // The picked photo joins the strip as a third entry after the two the sheet opened with.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        assertEquals(Color.RED, shown(sheet).getPixel(100, 200));
    }

    /** A photo whose left half is red and right half blue, saved at 300 DPI. */
    private static SaveResult halves(int width, int height) throws Exception {
        // The base colour is blue and the left half red, so a photo turned onto the sheet shows
        // red on top and blue below.
        return Photos.save(AppUtils.getIdPhotosDir(), "ID_1.png", width, height, Color.BLUE, Color.RED);
    }

    @Test
    public void aFillPutsUprightRowsThenOneTurnedRowInTheStripLeftAndSpacesThemEvenly() throws Exception {
        PhotoArrangementActivity sheet = sheet(halves(400, 500));
        choosePaper(sheet, "tall", 1200, 1950);
        // Three 400-wide columns across 1200 and three 500-tall rows make 9 upright copies, and
        // the strip left below takes 2 turned 500 x 400 copies, 11 in all.
        assertEquals("11 of 11 copies", copies(sheet));
        // at 640 / 1950: rows at 10, 520, 1030, the turned row at 1540 (its top red, its bottom blue)
        assertEquals(Color.RED, shown(sheet).getPixel(30, 100));
        assertEquals(Color.BLUE, shown(sheet).getPixel(100, 100));
        // At 1950 / 640, (82, 525) is sheet (250, 1600) in the turned row's upper part and (82,
        // 617) is (250, 1880) in its lower part.
        assertEquals(Color.RED, shown(sheet).getPixel(82, 525));
        assertEquals(Color.BLUE, shown(sheet).getPixel(82, 617));
        // a strip left exactly as tall as the photo is wide still takes the turned row
        sheet = sheet(halves(200, 400));
        choosePaper(sheet, "exact", 800, 1000);
        // Four 200-wide columns by two 400-tall rows give 8 upright, and the 200 left below holds
        // 2 turned 400 x 200 copies, 10 in all.
        assertEquals("10 of 10 copies", copies(sheet));
    }

    @Test
    public void aWiderGapLeavesRoomForFewerCopies() throws Exception {
        PhotoArrangementActivity sheet = sheet(halves(200, 250));
        choosePaper(sheet, "small", 600, 500);
        // Three 200-wide columns by two 250-tall rows fill the 600 x 500 paper, 6 copies, with the
        // first photo at the corner.
        assertEquals("6 of 6 copies", copies(sheet));
        assertEquals(Color.RED, shown(sheet).getPixel(6, 6));
        click(sheet, R.id.layButtonIncreaseGap);
        // With a wider gap only 4 fit, and the first photo starts a few pixels in, so the corner
        // is white while (10, 10) is red.
        assertEquals("4 of 4 copies", copies(sheet));
        assertEquals(Color.WHITE, shown(sheet).getPixel(6, 6));
        assertEquals(Color.RED, shown(sheet).getPixel(10, 10));
    }

    @Test
    public void aPhotoTooTallForThePaperGoesOnTurnedAndATurnedOneTooTallGoesOnUpright() throws Exception {
        PhotoArrangementActivity sheet = sheet(halves(413, 531));
        choosePaper(sheet, "strip", 1200, 500);
        // Upright the photo is 531 tall and the paper only 500, so it goes on turned: 531 wide,
        // two across 1200.
        assertEquals("2 of 2 copies", copies(sheet));
        // at 640 / 1200: the turned copy's top is red, its bottom blue
        assertEquals(Color.RED, shown(sheet).getPixel(141, 53));
        assertEquals(Color.BLUE, shown(sheet).getPixel(141, 187));

        buy(ProductIds.combiner);
        sheet = sheet(halves(531, 413), halves(531, 413));
        choosePaper(sheet, "strip", 1200, 500);
        ((ViewGroup) sheet.findViewById(R.id.layImageStrip)).getChildAt(0).performLongClick();
        // A long press would turn these 531 x 413 photos to 531 tall, too tall for 500, so they go
        // on upright, red left half, blue right half.
        assertEquals(Color.RED, shown(sheet).getPixel(53, 107));
        assertEquals(Color.BLUE, shown(sheet).getPixel(240, 107));

        // a photo that would only fit turned past the paper's right edge is not put on
        sheet = sheet(halves(300, 200), Photos.save(AppUtils.getIdPhotosDir(), "ID_2.png", 200, 600, Color.BLUE, Color.BLUE));
        choosePaper(sheet, "wide", 800, 500);
        ((ViewGroup) sheet.findViewById(R.id.layImageStrip)).getChildAt(0).performClick();
        ((ViewGroup) sheet.findViewById(R.id.layImageStrip)).getChildAt(1).performClick();
        // The first photo fills x 0 to 300; the second, 600 tall, could only go on turned and 600
        // wide, running to 900 past the 800 edge, so the area beside it stays white.
        assertEquals(Color.WHITE, shown(sheet).getPixel(400, 80));
    }
}
