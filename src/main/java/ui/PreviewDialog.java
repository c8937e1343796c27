package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows a bitmap to zoom into; OK hands it to the callback.
 */
public class PreviewDialog extends AlertDialog {
    private final PhotoView view;
    private PhotoViewAttacher zoomer;

    public PreviewDialog(Context context, final Bitmap bitmap, final BitmapCallback callback) {
        super(context);
        view = new PhotoView(context);
        view.setImageBitmap(bitmap);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onImageReady(bitmap);
            }
        });
    }

    /**
     * With the original beside it: a finger held on the picture shows the original. The touches
     * then go on to a zoomer of the dialog's own, which keeps the zoom across each swap.
     */
    public PreviewDialog(Context context, final Bitmap bitmap, final Bitmap original, BitmapCallback callback) {
        this(context, bitmap, callback);
        zoomer = new PhotoViewAttacher(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) view.setImageBitmap(original);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) view.setImageBitmap(bitmap);
                zoomer.refresh();
                return false;
            }
        }, view);
        zoomer.toolActive = true;
    }
}
