package background;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import n3.CrashReporter;

import ui.BitmapCallback;
import ui.SaveImageDialog;

/**
 * Edge-smoothing step for the background save dialog: after the base dialog is shown it opens
 * SmoothEdgeDialog on sourceBitmap and toSave.
 */
public class BgSaveAsDialog extends SaveImageDialog {

    public BgSaveAsDialog(Activity activity, boolean confirm) {
        super(activity, confirm);
    }

    @Override
    public void showFor(Bitmap reference, final Bitmap toSave, File destination, Listener callback) {
        super.showFor(reference, toSave, destination, callback);
        try {
            // Opens nothing when there is no bitmap to save or sourceBitmap is unusable.
            if (toSave == null || !(sourceBitmap != null && !sourceBitmap.isRecycled())) {
                return;
            }
            // The edge dialog writes its result back into sourceBitmap, so the callback ignores
            // its argument and only re-encodes the preview.
            new SmoothEdgeDialog(hostActivity, sourceBitmap, toSave, new BitmapCallback() {
                @Override
                public void onImageReady(Bitmap bitmap) {
                    encodePreview(true);
                }
            }).show();
        } catch (Exception e) {
            CrashReporter.logException(e, "PhotoSaveAsDialogBg  exception");
        }
    }
}
