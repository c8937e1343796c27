/*
 * Drives the folder picker over a small tree in the app's files directory. It checks the listing,
 * steps into a folder, creates a new folder there, then selects it and reads the path the activity
 * returns.
 */
package np.com.njs.autophotos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import np.com.njs.autophotos.R;

@RunWith(RobolectricTestRunner.class)
public class DirectoryPickerTest {

    @Test
    public void opensAFolderMakesANewOneThereAndAnswersItsPath() {
        // Storage is set to mounted before the picker is built, since building it runs its setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick");
        // "b" is made before "a", so the order of the listing cannot come from creation order.
        // ".hidden" is there to show that dot-folders are left out.
        for (String name : new String[]{"b", "a", ".hidden"}) {
            new File(root, name).mkdirs();
        }
        Intent intent = new Intent().putExtra("START_PATH", root.getPath());
        DirectoryPicker picker = Robolectric.buildActivity(DirectoryPicker.class, intent).setup().get();
        ListView list = picker.getListView();

        // the home and back rows, then the visible folders by name
        assertEquals(4, list.getAdapter().getCount());
        // Row 2 is the first folder after the two fixed rows, and it holds "a" even though "b" was
        // created first. Each row is a Map whose "key" is the folder name.
        assertEquals("a", ((Map) list.getAdapter().getItem(2)).get("key"));
        // Position 3 is folder "b". Since "b" has no subfolders, the list shrinks to just the two
        // fixed rows.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(2, list.getAdapter().getCount());

        // "New" shows the name field, and "Create" makes that folder inside the folder now open,
        // here "b".
        picker.findViewById(R.id.fdButtonNew).performClick();
        ((EditText) picker.findViewById(R.id.fdEditTextFile)).setText("ID photos");
        picker.findViewById(R.id.fdButtonCreate).performClick();
        File made = new File(root, "b/ID photos");
        assertTrue(made.isDirectory());

        // Select answers with the newly made folder, so creating a folder also moves the picker
        // into it.
        picker.findViewById(R.id.fdButtonSelect).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(made.getPath(), shadowOf(picker).getResultIntent().getStringExtra("RESULT_PATH"));
    }
}
