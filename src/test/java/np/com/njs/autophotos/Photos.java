package np.com.njs.autophotos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.AppState;
import core.PhotoSession;
import model.SaveResult;
import util.AppUtils;

/** Photos the app has saved (through its own save, the media store) for the saved-photos tests. */
final class Photos {

    /** As on a device, DCIM lies in the storage the media store writes to; nothing is unlocked. */
    static void setUp() throws Exception {
        np.com.njs.autophotos.run.AppSession.startProviders(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((IapController) RuntimeEnvironment.getApplication()).initialize();
        reset();
    }

    /** The statics the screens set (they outlive a test): no selection, no reward, no ad fill. */
    static void reset() {
        PhotoSession.get().release();
        IapController.statusFlag = false;
        AppState.purchaseSource = null;
        com.google.android.gms.ads.MobileAds.setTestFill(false);
    }

    /** A photo of one colour, its left half in a second colour, saved into the given folder. */
    static SaveResult save(File folder, String name, int width, int height, int color, int left) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) photo.setPixel(x, y, left);
        }
        return AppUtils.saveImage(RuntimeEnvironment.getApplication(), photo, new File(folder, name).getPath());
    }

    static SaveResult save(String name, int color) throws Exception {
        return save(AppUtils.getIdPhotosDir(), name, 413, 531, color, color);
    }

    /** Runs the main looper and the screens' background work until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The grid's row for a position, bound as the grid binds it. */
    static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }
}
