/*
 * Checks that the size chooser, opened with the photo sizes from the remote config, shows a flag
 * image in its list rows. It starts the app's providers, fetches the config, opens the chooser
 * with those sizes and filters the list. It then runs the main looper until the first row's flag
 * has a drawable and checks that drawable's pixel size.
 */
package np.com.njs.autophotos.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.time.Duration;

import core.RemoteConfig;

import io.calrivel.sizechooser.SnipPhotoSize;

import np.com.njs.autophotos.R;
import np.com.njs.autophotos.run.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetImagesProviderTest {

    @Test
    public void theSizeListShowsItsFlagsThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The providers start before the chooser opens, because the test expects the row's flag to
        // be loaded through them.
        AppSession.startProviders(app);
        RemoteConfig.fetchConfig(app);
        // The chooser reads its sizes from the "photo_sizes" extra, so the config must be fetched
        // before this intent is built.
        Intent intent = new Intent(app, SnipPhotoSize.class).putExtra("photo_sizes", RemoteConfig.photoSizes());
        // visible() attaches the activity's window so that its list views take part in layout and
        // drawing.
        SnipPhotoSize chooser = Robolectric.buildActivity(SnipPhotoSize.class, intent).setup().visible().get();
        ((EditText) chooser.findViewById(R.id.searchEdit)).setText("Nepal");
        ExpandableListView list = chooser.findViewById(R.id.sizeList);
        // A null convertView makes the adapter inflate a new row. With the "Nepal" filter, group 0
        // child 0 is the row whose flag is checked.
        ImageView flag = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.itemFlag);

        // Picasso loads the flag off the main thread and hands it over on it in a batch 200 ms later
        for (int i = 0; i < 100 && flag.getDrawable() == null; i++) {
            // Each round sleeps 20 ms of real time for the background load, then moves the paused
            // main looper 50 ms so the batched hand-off can run. At most 100 rounds give about 2 s
            // real and 5 s looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the loop ran out with no drawable, the cast yields null and getBitmap throws, so the
        // test fails here.
        Bitmap shown = ((BitmapDrawable) flag.getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth()); // assets/flag_np.png, 24 x 16
        assertEquals(16, shown.getHeight());
    }
}
