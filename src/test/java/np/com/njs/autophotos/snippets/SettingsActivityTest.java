/*
 * Drives the settings screen under Robolectric through its list rows and the dialogs those rows
 * open, then checks what was stored and what a fresh screen shows. The row helper builds each row
 * straight from the activity's adapter, and the confirm helper presses a dialog's positive button
 * and then drains the main looper. Each test relies on fixed row positions: 0 is the file type, 2
 * clears the cache, 3 resets everything, and 4 and 5 are toggles.
 */
package np.com.njs.autophotos.snippets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import logging.StateLog;

import np.com.njs.autophotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ui.BaseSettingsActivity;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The settings row at that position, as the list shows it. */
    private static View row(SettingsActivity activity, int position) {
        // Passing no view to recycle asks the adapter for a new row, so a row read after a change
        // shows the current state rather than an earlier view.
        return activity.adapter.getView(position, null, new ListView(activity));
    }

    /**
     * Takes the most recent dialog, so it must be called right after the click that opened that
     * dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted to the main looper, so the following
        // assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fileTypeAndSwitchesPersist() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Tapping the title of row 0 opens the file type chooser.
        row(activity, 0).findViewById(R.id.settingTitle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PNG (.png)", BaseSettingsActivity.loadFormat(activity));
        // The row is rebuilt here, so its title reflects the newly saved format.
        assertEquals("File type: PNG (.png)", ((TextView) row(activity, 0).findViewById(R.id.settingTitle)).getText().toString());

        CompoundButton analytics = row(activity, 4).findViewById(R.id.toggle);
        assertEquals("Send anonymous usage statistics", analytics.getText().toString());
        analytics.performClick();
        // The toggle starts on and the click turns it off, so the value stored under "aslkdjf"
        // becomes false.
        assertFalse(BaseSettingsActivity.loadBoolean(activity, "aslkdjf"));

        // A second activity reads the toggles back from storage: row 4 stays off and the untouched
        // row 5 stays on.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(((CompoundButton) row(again, 4).findViewById(R.id.toggle)).isChecked());
        assertTrue(((CompoundButton) row(again, 5).findViewById(R.id.toggle)).isChecked());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Files are placed both in the app helper's cache folder and in the platform cache folder,
        // and both must be gone after clearing.
        File work = new File(AppUtils.getCacheDir(activity), "photomaker-source.dat");
        assertTrue(work.createNewFile());
        assertTrue(new File(activity.getCacheDir(), "picasso.tmp").createNewFile());
        // Any AsyncTask started from here runs inline on the calling thread, so the clear has
        // finished by the time confirm returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        row(activity, 2).findViewById(R.id.settingTitle).performClick();
        confirm();
        assertFalse(work.exists());
        // An empty array is expected rather than null, so the cache folder must still exist:
        // File.list returns null for a folder that is missing.
        assertArrayEquals(new String[0], activity.getCacheDir().list());
    }

    @Test
    public void resetClearsTheStoredSettingsAfterConfirmation() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Seeds every store that a reset should wipe, before the screen that reads them is
        // created.
        activity.getSharedPreferences("OUOIUFD", Context.MODE_PRIVATE).edit().putString("im.asifoaioj", "PNG (.png)").putBoolean("aslkdjf", false).commit();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("key_SOIDFUKEN", 2).commit();
        activity.getSharedPreferences("purchased", Context.MODE_PRIVATE).edit().putString("full", "token").commit();
        activity.getSharedPreferences("custom_size_tooltip_prefs", Context.MODE_PRIVATE).edit().putBoolean("custom_photo_used", true).commit();
        StateLog.recordState(activity, StateLog.States.cropHelpButton);
        File sizes = new File(activity.getFilesDir(), "user_defined_sizes.json");
        Files.write(sizes.toPath(), "[{\"name\":\"Mine\",\"width\":300,\"height\":400,\"detail\":\"1 x 1.3 in\"}]".getBytes());
        // The activity is rebuilt so it loads the seeded values, for example PNG as the file type.
        activity = Robolectric.setupActivity(SettingsActivity.class);

        // Row 3 opens the reset prompt; pressing the negative button must leave the PNG choice
        // untouched.
        row(activity, 3).findViewById(R.id.settingTitle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PNG (.png)", BaseSettingsActivity.loadFormat(activity));

        row(activity, 3).findViewById(R.id.settingTitle).performClick();
        // Confirming the reset puts the format back to JPEG and the "aslkdjf" flag back to true,
        // and removes every seeded entry.
        confirm();
        assertEquals("JPEG (.jpg)", BaseSettingsActivity.loadFormat(activity));
        assertEquals("File type: JPEG (.jpg)", ((TextView) row(activity, 0).findViewById(R.id.settingTitle)).getText().toString());
        // The list still has its 6 rows after the reset.
        assertEquals(6, activity.adapter.getCount());
        assertTrue(BaseSettingsActivity.loadBoolean(activity, "aslkdjf"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("key_SOIDFUKEN"));
        assertTrue(activity.getSharedPreferences("purchased", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(activity.getSharedPreferences("custom_size_tooltip_prefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(StateLog.isStateSet(activity, StateLog.States.cropHelpButton));
        // Files.readAllBytes throws if the file is missing, so the sizes file must be rewritten
        // without the "Mine" entry, not deleted.
        assertFalse(new String(Files.readAllBytes(sizes.toPath())).contains("Mine"));
    }
}
