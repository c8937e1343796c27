package app;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import util.AppUtils;

/**
 * The wizard's shared state: the work files each step hands on to the next (straighten, crop,
 * enhance, ready), kept in the app's work directory under fixed names.
 */
public class AppState {

    /** The wizard's photo was saved (set by the ready screen; the screens under it close). */
    public static boolean photoSaved;
    /** The entry point recorded before a purchase dialog opens. */
    public static String purchaseSource;
    /** The ready screen's size check asked to go back and choose the size again. */
    public static boolean resizeRequested;
    public static String savedPhotoPath;
    public static Uri savedPhotoUri;

    public static class Files {
        public static File sourceFile;
        public static File straightenedFile;
        public static File croppedFile;
        public static File enhancedFile;
        public static File borderBgFile;
        public static File bgRemovedFile;

        /** Only builds the paths; no file is created. */
        public static void init(Context context) {
            File dir = AppUtils.getCacheDir(context);
            sourceFile = new File(dir, "photomaker-source.dat");
            straightenedFile = new File(dir, "photomaker-straightened.dat");
            croppedFile = new File(dir, "photomaker-cropped.png");
            enhancedFile = new File(dir, "photomaker-enhanced.png");
            borderBgFile = new File(dir, "photomaker-border-bg.png");
            bgRemovedFile = new File(dir, "photomaker-bg-removed.png");
        }
    }

    /** Deletes the work files and clears the flags (reset app); the names stay for the next photo. */
    public static void reset(Context context) {
        for (File file : new File[]{Files.sourceFile, Files.straightenedFile, Files.croppedFile, Files.enhancedFile, Files.borderBgFile, Files.bgRemovedFile}) {
            if (file != null) {
                file.delete();
            }
        }
        photoSaved = false;
        purchaseSource = null;
        resizeRequested = false;
        savedPhotoPath = null;
        savedPhotoUri = null;
    }
}
