package background;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import saveas.BitmapCallback;
import saveas.SaveAsDialog;

import util.BitmapUtils;
import util.ErrorLog;

/**
 * Edge-smoothing step for the background save dialog: after the base dialog is shown it opens
 * SmoothEdgeDialog on originalBitmap and toSave.
 */
public class BgSaveAsDialog extends SaveAsDialog {

    public BgSaveAsDialog(Activity activity, boolean simplified) {
        super(activity, simplified);
    }

    @Override
    public void showFor(Bitmap reference, final Bitmap toSave, File original, ResultCallback callback) {
        super.showFor(reference, toSave, original, callback);
        try {
            // Opens nothing when there is no bitmap to save or originalBitmap is unusable.
            if (toSave == null || !BitmapUtils.isUsable(originalBitmap)) {
                return;
            }
            // The edge dialog writes its result back into originalBitmap, so the callback ignores
            // its argument and only re-encodes the preview.
            new SmoothEdgeDialog(activity, originalBitmap, toSave, new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bytes) {
                    encodePreview(true);
                }
            }).show();
        } catch (Exception e) {
            ErrorLog.log(e, "PhotoSaveAsDialogBg  exception");
        }
    }
}
