package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a bitmap to zoom into; OK hands it to the callback.
 */
public class PreviewDialog extends AlertDialog {

    public PreviewDialog(Context context, final Bitmap bitmap, final BitmapCallback callback) {
        super(context);
        PhotoView view = new PhotoView(context);
        view.setImageBitmap(bitmap);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onImageReady(bitmap);
            }
        });
    }
}
