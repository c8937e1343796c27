/*
 * Shared helpers for the background remover screen: a UI-thread dialog builder, zoom wiring,
 * cleanup of bitmaps and undo files, and holders for brush, paint, touch-point and palette state.
 * The zoom wiring mirrors a PhotoViewAttacher's matrix onto a second image view and reports a
 * bitmap-relative scale. The PaintSet, PointHolder and ColorPalette values are static, so every
 * user shares one copy, and each new PaintSet replaces the paints for all of them.
 */
package np.com.njs.autophotos.extras;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.MemoryManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import np.com.njs.autophotos.activities.BaseActivity;

import resources.Drawables;

import uk.co.senab.photoview.PhotoViewAttacher;

import n3.CrashReporter;
import n3.ImageProcessors;

import util.AppUtils;

abstract class ToolUtils {

    /** Shows an alert dialog on the UI thread; resource ids of 0 are skipped. */
    static void showDialog(final BaseActivity activity, final boolean finishOnPositive, final int titleRes, final int messageRes, final int negativeRes, final int neutralRes, final int positiveRes, final boolean cancelable) {
        // Posting through runOnUiThread lets callers invoke this from worker threads, while the
        // dialog is still built and shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (titleRes != 0) builder.setTitle(titleRes);
                if (messageRes != 0) builder.setMessage(messageRes);
                // Negative and neutral buttons are added only when no positive button is given, so
                // a dialog has either one positive button or up to one negative and one neutral.
                if (positiveRes != 0) {
                    if (finishOnPositive) {
                        builder.setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                    } else {
                        // A null listener still dismisses the dialog on click but leaves the
                        // activity open.
                        builder.setPositiveButton(positiveRes, null);
                    }
                } else {
                    if (negativeRes != 0) {
                        builder.setNegativeButton(negativeRes, null);
                    }
                    if (neutralRes != 0) {
                        builder.setNeutralButton(neutralRes, null);
                    }

                }

                builder.setCancelable(cancelable);
                try {
                    builder.create().show();
                } catch (Exception ex) {
                    // if showing fails the dialog is skipped
                }
            }
        });
    }

    static void setupZoom(final BackgroundRemoverActivity activity, final ImageView imageView, final ImageView zoomImageView, final Bitmap bitmap, final float[] zoomMatrixValues, final PhotoViewAttacher attacher) {
        // Both aspect ratios are captured once here, so later changes to the view size or bitmap
        // do not affect the scale computed in the listener.
        final float viewAspectRatio = (float) zoomImageView.getWidth() / zoomImageView.getHeight();
        final float bitmapAspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();

        zoomImageView.setImageBitmap(bitmap);

        // Zoom ranges from 1x, the fitted image, to 4x, with 2x as the medium step.
        attacher.setMaximumScale(4.0f);
        attacher.setMinimumScale(1.0f);
        attacher.setMediumScale(2.0f);
        attacher.setZoomable(true);

        attacher.update();
        attacher.toolActive = false;
        attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

            @Override
            public void onMatrixChanged(RectF rect) {
                try {
                    // Each matrix change copies the zoom view's display matrix onto the main image
                    // view so both show the same region. It also reads the zoom view's matrix
                    // values into the caller's array.
                    imageView.setImageMatrix(attacher.getDisplayMatrix());
                    zoomImageView.getImageMatrix().getValues(zoomMatrixValues);
                    final float scaleLevel;
                    // Scale is measured along the axis the bitmap fills. Example: a 1080x1920 view
                    // and a 2000x1000 bitmap (ratio 2 > 0.5625) give attacher.getScale() × 1080 /
                    // 2000 = 0.54 × attacher.getScale().
                    if (bitmapAspectRatio > viewAspectRatio) {//bitmap wider
                        scaleLevel = (attacher.getScale() * zoomImageView.getWidth()) / bitmap.getWidth();
                    } else {//if view wider or if same aspect ratio
                        scaleLevel = (attacher.getScale() * zoomImageView.getHeight()) / bitmap.getHeight();
                    }
                    activity.setZoomScale(scaleLevel);
                } catch (Exception e) {
                    // zoom updates are skipped on failure
                }

            }
        });
    }

    static void recycleBitmaps(Context context, Bitmap... bitmaps) {
        try {
            for (Bitmap bitmap : bitmaps) {
                ImageProcessors.recycleBitmap(bitmap);
            }

            // Every file in the undo directory is deleted, so undo history does not survive this
            // cleanup. Any exception, from recycling or file access, is logged and reported
            // instead of thrown.
            File[] files = AppUtils.getUndoDir(context).listFiles();
            for (File file : files) {
                file.delete();
            }
            // Clearing these static references lets the garbage collection requested below reclaim
            // what they held.
            MemoryManager.mask = null;
            MemoryManager.strokeIndices = new int[0];
            System.gc();
        } catch (Exception ex) {
            CrashReporter.logException(ex, context.getClass().getSimpleName() + "cleanup exception");
            CrashReporter.report(ex);
        }
    }


    static class BrushSettings {
        Paint paint;
        String name;
        int size = 30;
        int progress = 30;
        boolean selected = false;
        int toolId;
        int crossHairMode;

        /**
         * The copy shares the old brush's Paint object rather than cloning it, so changing the
         * paint's settings through either brush affects both.
         */
        BrushSettings(BrushSettings old) {
            this.name = old.name;
            this.paint = old.paint;
            this.size = old.size;
            this.progress = old.progress;
            this.selected = old.selected;
            this.toolId = old.toolId;
            this.crossHairMode = old.crossHairMode;
        }

        /**
         * New brushes always start at size 30, progress 30 and not selected.
         */
        BrushSettings(int toolId, String name, Paint paint, int crossHairMode) {
            this.toolId = toolId;
            this.name = name;
            this.paint = paint;
            this.size = 30;
            this.progress = 30;
            this.selected = false;
            this.crossHairMode = crossHairMode;
        }
    }

    static class PaintSet {
        static Paint eraserPaint, strokePaint;
        static Paint blurPaint;

        /**
         * Each construction rebuilds all three shared paints. The blur and eraser paints copy the
         * stroke paint's round-capped, non-antialiased stroke settings. The eraser then uses CLEAR
         * mode so its strokes turn pixels transparent, with the same 5-pixel blurred edge as the
         * blur paint.
         */
        PaintSet() {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(false);
            strokePaint.setFilterBitmap(false);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStyle(Paint.Style.STROKE);

            blurPaint = new Paint(strokePaint);
            blurPaint.setColor(Color.BLACK);
            blurPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));

            eraserPaint = new Paint(strokePaint);
            eraserPaint.setColor(Color.WHITE);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
        }
    }

    abstract static class PointHolder {
        /**
         * Shared touch points; only startPoint has a nonzero initial value, at (100, 100).
         */
        static PointF startPoint = new PointF(100, 100);
        static PointF midPoint = new PointF(0, 0);
        static PointF endPoint = new PointF(0, 0);
    }

    abstract static class ColorPalette {

        // Cycles through the colors left to right; slot 0 of the cycle is the default drawable.
        private static ArrayList colors = new ArrayList();
        /**
         * cycleSize is the color count plus one for the default drawable, and currentIndex is the
         * slot last returned. Both stay 0 until initColors runs.
         */
        private static int cycleSize, currentIndex;

        private static Drawable drawableAt(final Context context, final int index) {
            // Slot 0 maps to the default drawable and slot n to colors entry n-1. Example: with
            // six colors cycleSize is 7, so index 9 gives slot 2, the second color.
            final int slot = index % cycleSize;


            if (slot == 0) {
                return defaultDrawable(context);
            } else {
                return new ColorDrawable((int) colors.get(slot - 1));
            }
        }

        /** Next Drawable given the current counter*/
        static Drawable peekNext(final Context context) {
            // Computes the slot after currentIndex without advancing the counter, so the next
            // nextDrawable call returns the same choice.
            return drawableAt(context, (currentIndex + 1) % cycleSize);
        }

        private static Drawable defaultDrawable(Context context) {
            return ContextCompat.getDrawable(context, Drawables.default_background);
        }


        /** Fills the palette with the default colors */
        static void initColors() {
            colors.clear();
            colors.add(Color.parseColor("#FFFFFF"));
            colors.add(Color.parseColor("#F0F0F0"));
            colors.add(Color.parseColor("#FFFDD0"));
            colors.add(Color.parseColor("#0099FF"));
            colors.add(Color.parseColor("#4169E1"));
            colors.add(Color.parseColor("#FF0000"));
            cycleSize = colors.size() + 1;//plus one for default
            // Starting currentIndex at the last slot makes the first nextDrawable call wrap to
            // slot 0: (6 + 1) % 7 = 0 gives the default drawable, and the next call gives the
            // first color.
            currentIndex = colors.size();
        }

        static Drawable nextDrawable(Context context) {
            // The palette fills itself on first use, while cycleSize is still 0.
            if (cycleSize == 0) {
                initColors();
            }

            currentIndex = (currentIndex + 1) % cycleSize;
            return drawableAt(context, currentIndex);

        }
    }
}
