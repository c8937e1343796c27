/*
 * Checks the photo size chooser, its custom size dialog and the DPI dialog. Before each test the
 * app's providers start and the remote config is fetched, since the chooser's list comes from
 * RemoteConfig.photoSizes. A pick goes through the DPI dialog and then writes the chosen frame,
 * border, head ratio, name and label into the shared DefaultValues, which the tests read back.
 * SizeUtils holds the stored DPI, which both sets and shows the dialog's checked entry.
 */
package io.calrivel.sizechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import core.RemoteConfig;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.run.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import p3.DefaultValues;
import p3.UnitOption;

@RunWith(RobolectricTestRunner.class)
public class SnipPhotoSizeTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        // Providers are started before the config fetch so that photoSizes has data when a chooser
        // opens.
        app = RuntimeEnvironment.getApplication();
        AppSession.startProviders(app);
        RemoteConfig.fetchConfig(app);
    }

    /** Starts the chooser as the crop screen does (request 153). */
    private SnipPhotoSize open(boolean customSize) {
        // The "aklsjdf" flag makes the chooser open the custom size dialog at once, as the second
        // test relies on.
        Intent intent = new Intent(app, SnipPhotoSize.class)
                .putExtra("aklsjdf", customSize)
                .putExtra("photo_sizes", RemoteConfig.photoSizes());
        return Robolectric.buildActivity(SnipPhotoSize.class, intent).setup().visible().get();
    }

    private static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.sizeList);
    }

    private static void pick(ExpandableListView list, int group, int child) {
        // The group and child are turned into a flat list position before the item click.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // Runs what the click posted, such as showing the DPI dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a DPI in the DPI dialog and presses Done. */
    private static void chooseDpi(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the entry at that index; with the DPI list used here, 1 is 450 and 2 is 600.
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchNarrowsTheListAndThePickIsTheChosenSize() {
        SnipPhotoSize activity = open(false);
        ExpandableListView list = list(activity);
        // Unfiltered, there are four groups and group 2 holds 11 sizes.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(11, list.getExpandableListAdapter().getChildrenCount(2));

        ((EditText) activity.findViewById(R.id.searchEdit)).setText("Nepal");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        pick(list, 0, 0);
        chooseDpi(2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(600, SizeUtils.getDpi(app));
        assertEquals("Nepal passport 35x45 mm", DefaultValues.sizeName);
        // 35x45 mm at 600 DPI: 35 times 23.622 is 826.8, giving 826, and 45 times 23.622 is
        // 1063.0, giving 1062.
        assertEquals(826, DefaultValues.frameWidth);
        assertEquals(1062, DefaultValues.frameHeight);
        // The border width is set to the frame width.
        assertEquals(826, DefaultValues.borderWidth);
        assertEquals(0.75f, DefaultValues.headRatio, 0.001f);
        assertEquals("35 mm", DefaultValues.sizeLabel);
        assertEquals(-1, DefaultValues.backgroundColor);
    }

    @Test
    public void aCustomSizeIsCheckedSavedListedAndReset() {
        SnipPhotoSize activity = open(true);
        CustomSizeDialog dialog = (CustomSizeDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.unitSpinner)).setSelection(1);
        EditText width = dialog.findViewById(R.id.widthField);
        EditText height = dialog.findViewById(R.id.heightField);
        width.setText("5");
        height.setText("40");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 5 mm width is below the 10 - 300 mm range, so OK marks the field and keeps the dialog
        // open.
        assertEquals("10 - 300 mm", width.getError().toString());
        assertTrue(dialog.isShowing());

        width.setText("35");
        height.setText("5");
        // The height is checked as it is typed, with no OK press needed.
        assertEquals("10 - 300 mm", height.getError().toString());
        // the default name follows the corrected size and the height's error goes
        height.setText("45");
        assertNull(height.getError());
        // 35 mm is 1.378 in and 45 mm is 1.772 in, shown to two places at the default 300 DPI.
        assertEquals("1.38 x 1.77 in @ 300 DPI", ((TextView) dialog.findViewById(R.id.sizeInfoText)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Entry 0 is 300 DPI: 35 mm at 300 gives the 413 px width below.
        chooseDpi(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Photo_35x45_mm", DefaultValues.sizeName);
        assertEquals(413, DefaultValues.frameWidth);
        // A custom size gets a head ratio of 0.7.
        assertEquals(0.7f, DefaultValues.headRatio, 0.001f);

        ExpandableListView list = list(open(false));
        // The saved custom size is listed first in group 0 when the chooser opens again.
        assertEquals("Photo_35x45_mm", ((UnitOption) list.getExpandableListAdapter().getChild(0, 0)).name);

        // The list's context is the second chooser, whose menu holds the reset item.
        SnipPhotoSize again = (SnipPhotoSize) list.getContext();
        shadowOf(again).clickMenuItem(R.id.resetSizes);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the reset leaves group 0 empty.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void theDpiDialogSetsWhatTheChoosersRead() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With 600 stored, the dialog opens with entry 2 checked.
        SizeUtils.setDpi(app, 600);
        final int[] chosen = {0};
        SnipPhotoSize.showDpiDialog(activity, new SnipPhotoSize.SizeCallback() {
            @Override
            public void onSizeChosen(int dpi) {
                chosen[0] = dpi;
            }
        });
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        chooseDpi(1);
        // Picking entry 1 sets 450 both in the callback and in the stored DPI.
        assertEquals(450, chosen[0]);
        assertEquals(450, SizeUtils.getDpi(app));

        // a size whose DPI the caller knows is applied at once, at the stored DPI
        Intent intent = new Intent(app, SnipPhotoSize.class).putExtra("photo_sizes", RemoteConfig.photoSizes()).putExtra("asDepidfaoisd", "any");
        SnipPhotoSize chooser = Robolectric.buildActivity(SnipPhotoSize.class, intent).setup().visible().get();
        pick(list(chooser), 1, 1);
        assertEquals(620, DefaultValues.frameWidth);
        assertEquals(797, DefaultValues.frameHeight);
    }
}
