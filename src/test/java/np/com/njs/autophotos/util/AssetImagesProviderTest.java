package np.com.njs.autophotos.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetImagesProviderTest {

    @Test
    public void flagImagesLoadThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the address p3.UnitExpandableAdapter hands to Picasso for a size's country
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".AssetImagesProvider/flag_custom.png");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Bitmap flag = BitmapFactory.decodeStream(in);
            assertEquals(64, flag.getWidth());
        }
    }
}
