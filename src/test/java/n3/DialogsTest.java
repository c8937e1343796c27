/*
 * Checks the text of the file-info dialog for a saved image. It writes a 413×531 bitmap through
 * AppUtils.saveImageFile, passes the returned URI to Dialogs.showFileInfo, and reads the message
 * of the latest dialog, which lists name, width, height, resolution, size and format in that
 * order.
 */
package n3;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.File;

import model.SaveResult;
import util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void fileInfoOfASavedPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = new File(AppUtils.getIdPhotosDir(), "ID_info.png").getPath();
        // The last argument, 300, is the value the dialog must report back as "Resolution: 300
        // DPI".
        SaveResult saved = AppUtils.saveImageFile(activity, Bitmap.createBitmap(413, 531, Bitmap.Config.ARGB_8888), path, 100, 0, 300);

        Dialogs.showFileInfo(activity, saved.uri);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String info = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The expected name comes from saved.path, the path the save reported, not from the path
        // that was asked for.
        String name = new File(saved.path).getName();
        // The check stops at "Size: ", so the byte count is not checked.
        assertTrue(info, info.startsWith("File name\n" + name + "\n\nWidth: 413px\n\nHeight: 531px\n\nResolution: 300 DPI\n\nSize: "));
        assertTrue(info, info.contains("\n\nFormat: PNG\n\nimage/png"));
    }
}
