/*
 * Holds app-wide state in static fields: photo lists, queue and history, the bitmap config, the
 * billing processor and the analytics tracker. initFiles has to run before the AppFiles paths are
 * used. It names the dot-prefixed working files in the work directory and the ID and print output
 * files. clear deletes the working files and the temp directory and marks the instance cleared
 * until reset is called.
 */
package np.com.njs.autophotos;

import android.graphics.Bitmap;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.ImageConfig;

public class Controller extends BaseApp {
    /**
     * Created eagerly so getInstance returns an object before onCreate runs; onCreate then
     * replaces it with the lifecycle-created instance.
     */
    private static Controller instance = new Controller();
    public static ArrayList photos = new ArrayList(), photoFiles = new ArrayList();
    public static List queue = new ArrayList(), history = new ArrayList();
    public static Bitmap.Config bitmapConfig = ImageConfig.bitmapConfig;
    public static com.anjlab.android.iab.v3.c billingProcessor;
    public static Tracker tracker;
    List items = new ArrayList();

    public static synchronized Controller getInstance() {
        return instance;
    }

    public static void initFiles() throws IOException {
        AppFiles.sourceFile = new File(AppUtils.getWorkDir(), ".photomaker-source");
        AppFiles.straightenedFile = new File(AppUtils.getWorkDir(), ".photomaker-straightened");
        AppFiles.croppedFile = new File(AppUtils.getWorkDir(), ".photomaker-cropped");
        AppFiles.enhancedFile = new File(AppUtils.getWorkDir(), ".photomaker-enhanced");
        AppFiles.enhancedThumbFile = new File(AppUtils.getWorkDir(), ".photomaker-enhanced-thumb");
        AppFiles.tempImageFile = AppUtils.newFile(".jpg");

        // Output names include AppUtils.getUniqueName(false), while the working files above reuse
        // the same fixed names on every call.
        AppFiles.idPhotoFile = new File(AppUtils.getOutputDir(), "ID_" + AppUtils.getUniqueName(false) + ".jpg");
        AppFiles.printFile = new File(AppUtils.getOutputDir(), "Print_" + AppUtils.getUniqueName(false) + ".jpg");
    }

    private boolean cleared = false;

    public boolean isCleared() {
        return cleared;
    }

    public void reset() {
        cleared = false;
    }

    // Deletes the working files and the temporary directory with its contents
    public void clear() {
        // Set before any deletion, so isCleared reports true even if the deletions fail.
        cleared = true;

        // Any exception here, including one from a field initFiles has not set yet, is swallowed
        // so the temp-directory cleanup below still runs.
        try {
            AppFiles.sourceFile.delete();
            AppFiles.straightenedFile.delete();
            AppFiles.croppedFile.delete();
            AppFiles.enhancedFile.delete();
            AppFiles.enhancedThumbFile.delete();
            AppFiles.tempImageFile.delete();
        } catch (Exception e)   { }

        try {
            File[] list = AppUtils.getTempDir().listFiles();
            // Contents go first because java.io.File only deletes a directory once it is empty.
            for (File file : list) {
                file.delete();
            }
            AppUtils.getTempDir().delete();
        } catch (IOException e) { }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // billingProcessor is assigned elsewhere and may still be null here.
        if (billingProcessor != null) {
            billingProcessor.c();
        }
    }
}
