/*
 * Lets the user soften the border between a cut-out subject and a chosen background color before
 * saving. show() starts a worker task that paints the source's silhouette into a working copy
 * (resultBitmap), collects edge pixels and traces them into brushPath. If tracing fails it
 * switches to fallbackMode, where brushPath is a set of one-pixel squares that get cleared and
 * back-filled with a blurred source. Afterwards the slider sets brushSize and the color buttons or
 * picker set selectedColor; each change calls updateBlur and then redraw, which recomposes
 * resultBitmap through the shared canvas. OK copies resultBitmap onto sourceBitmap and hands it to
 * the listener, and onStop recycles the bitmaps this class created.
 */
package background;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.MemoryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

import colorpicker.ColorPickerDialog;
import colorpicker.ColorPickerListener;

import logging.StateLog;

import n3.CrashReporter;
import n3.ImageProcessors;

import prefs.Settings;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import ui.BitmapCallback;

import util.AppUtils;

public class SmoothEdgeDialog extends AlertDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Caller-owned image, shown before tracing and overwritten on confirm; it must be mutable
     * because onConfirm builds a Canvas on it.
     */
    private final Bitmap sourceBitmap;
    /**
     * Drawn under the filled path in the traced mode only; never recycled here.
     */
    private final Bitmap maskBitmap;
    /**
     * Mutable copy that canvas draws into: it holds the white silhouette during tracing and the
     * composed preview afterwards.
     */
    private final Bitmap resultBitmap;
    private final BitmapCallback listener;
    private final Canvas canvas;
    private final int width;
    private final int height;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int selectedColor = Color.WHITE;
    private ImageView previewView;
    /**
     * Set only by computePath when tracing fails; it changes the slider scale and how redraw
     * composes.
     */
    private boolean fallbackMode = false;
    /**
     * Used only in fallbackMode; rebuilt by updateBlur whenever brushSize or selectedColor
     * changes, and recycled in onStop.
     */
    private Bitmap blurredBitmap;
    /**
     * Zero means no smoothing: redraw then just lays sourceBitmap over the background color.
     */
    private float brushSize = 0;

    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Either a closed polygon covering the area above the traced outline or, in fallbackMode, one
     * 1x1 square per edge pixel.
     */
    private Path brushPath = new Path();

    /**
     * DST_OVER draws only beneath pixels already present, so in fallbackMode the blurred source
     * shows just where the path cleared holes.
     */
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    ProgressBar progressBar;
    private RadioGroup colorGroup;
    private RadioButton radioWhite, radioLightGray, radioCream;
    private RadioButton radioBlue, radioRoyalBlue;
    private RadioButton radioRed;

    public SmoothEdgeDialog(Context context, Bitmap source, Bitmap mask, BitmapCallback listener) {
        super(context);
        this.listener = listener;
        // Back presses and outside taps do not close the dialog, so the OK button is its only exit
        // here.
        setCancelable(false);

        // Runs before the bitmap fields are set; buildView touches only views, and its click
        // handlers run later.
        buildView();

        sourceBitmap = source;
        maskBitmap = mask;
        width = source.getWidth();
        height = source.getHeight();
        // Canvas needs a mutable bitmap, hence the copy with isMutable true, keeping the source's
        // size and config.
        resultBitmap = source.copy(source.getConfig(), true);
        canvas = new Canvas(resultBitmap);

        pathPaint.setColor(Color.WHITE);
        // The white color matters when computePath draws the alpha-only silhouette, since Android
        // tints alpha-8 bitmaps with the paint color.
        bitmapPaint.setColor(Color.WHITE);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        overlayPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
    }

    private void applyColor(int color) {
        // The progress bar is visible while the tracing task runs; input is ignored then because
        // canvas and resultBitmap are in use on the worker thread.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // Exact matches only: a custom color from the picker leaves every button unchecked.
        radioWhite.setChecked(color == Color.parseColor("#FFFFFF"));
        radioLightGray.setChecked(color == Color.parseColor("#F0F0F0"));
        radioCream.setChecked(color == Color.parseColor("#FFFDD0"));
        radioBlue.setChecked(color == Color.parseColor("#0099FF"));
        radioRoyalBlue.setChecked(color == Color.parseColor("#4169E1"));
        radioRed.setChecked(color == Color.parseColor("#FF0000"));

        selectedColor = color;
        pathPaint.setColor(selectedColor);
        // Must precede redraw, because the fallback blur is built with selectedColor.
        updateBlur();
        findViewById(Ids.backgroundColorButton).setBackgroundColor(selectedColor);
        try {
            redraw();
        } catch (Exception e) {
            CrashReporter.logException(e, "PhotoSmoothEdgeDialog setBackgroundColor exception");
            CrashReporter.report(e);
        }
    }

    private void openColorDialog() {
        StateLog.recordState(getContext(), StateLog.States.dialogBgColor);
        // Cancel reapplies the stored Settings color; a pick is persisted before it is applied.
        new ColorPickerDialog(getContext(), getContext().getString(Strings.backgroundColor), Settings.backgroundColor, sourceBitmap, false, new ColorPickerListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {
                applyColor(Settings.backgroundColor);
            }

            @Override
            public void onColorPicked(ColorPickerDialog dialog, int color) {
                Settings.backgroundColor = color;
                applyColor(color);
            }
        }).setButtonText(getContext().getString(Strings.smoothEdges)).show();
    }

    private void onConfirm() {
        // Filling white first means anything not fully opaque in resultBitmap ends up over white
        // rather than over the old source pixels.
        Canvas canvas = new Canvas(sourceBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(resultBitmap, 0, 0, bitmapPaint);
        if (listener != null) {
            listener.onImageReady(sourceBitmap);
        }
        dismiss();
    }

    // Traces the outline of the source's opaque area into brushPath
    private void computePath(Context context) {
        CrashReporter.log("WTF" + " " + width + "," + height);
        final Bitmap sourceAlpha = sourceBitmap.extractAlpha();
        // Paints every non-transparent source pixel white over the copy, turning the subject into
        // a silhouette while fully transparent areas stay transparent.
        canvas.drawBitmap(sourceAlpha, 0, 0, bitmapPaint);
        ImageProcessors.recycleBitmap(sourceAlpha);
        // Each value is used as a pixel index y * width + x; with width 100, index 1004 is (4,
        // 10).
        int[] resultNonTransparents = MemoryManager.edgeIndices(resultBitmap, 6, 8, false, context);

        ArrayList<Point> outlinePoints = new ArrayList<>();
        for (int i : resultNonTransparents) {
            int x = i % width;
            int y = i / width;
            // Drops points within 3 px of the border; with width 100, x must be 4..95.
            if (x <= 3 || x >= width - 4 || y <= 3 || y >= height - 4) {
                continue;
            }
            outlinePoints.add(new Point(x, y));
        }

        boolean pathComputeError = false;
        try {
            // Throws when no start is found or column 4 has a transparent gap below it, which
            // leads to the fallback below.
            int nonTransparentIndex = new PixelGrid(resultBitmap).findStartIndex();
            int x = nonTransparentIndex % width;
            int y = nonTransparentIndex / width;

            Point bestPoint = new Point(x, y);

            // Starts 30 px beyond the top-left corner and drops to 30 px below the start row, so
            // the filled polygon reaches past the left edge.
            brushPath.moveTo(-30, -30);
            brushPath.lineTo(-30, y + 30);

            // Greedy chain: each step joins the nearest remaining edge point and removes the
            // visited one; Point.equals compares coordinates, so removing the freshly built start
            // point also works. The chain stops when nearestPoint returns null.
            while (bestPoint != null) {
                brushPath.lineTo(bestPoint.x, bestPoint.y);
                x = bestPoint.x;
                y = bestPoint.y;
                outlinePoints.remove(bestPoint);

                bestPoint = nearestPoint(outlinePoints, bestPoint);
            }

            // A good trace ends in the bottom-right quadrant; for 100x80 the last point needs x >=
            // 50 and y >= 40, otherwise the path is discarded.
            if (x < width / 2 || y < height / 2) {
                brushPath.reset();
                throw new Exception("Suspicious path - ending at " + x + ", " + y);
            }

            // Goes out past the right edge and up to the top; filling closes the shape back to
            // (-30, -30), covering everything above the outline.
            brushPath.lineTo(width + 30, y + 30);
            brushPath.lineTo(width + 30, -30);

            // With FILL_AND_STROKE, the stroke width later set by updateBlur widens the filled
            // region by half the brush size.
            pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            pathPaint.setStrokeWidth(1);

        } catch (Throwable throwable) {
            // we got an exception while path creation, draw squares while mask exists
            pathComputeError = true;
            // Catching Throwable also turns errors such as OutOfMemoryError into the fallback.
            CrashReporter.report(throwable);
        }

        if (pathComputeError) {
            fallbackMode = true;

            // One unit square per edge index, with a margin one pixel wider on the left and top
            // than in the traced mode.
            for (int i : resultNonTransparents) {
                int x = i % width;
                int y = i / width;
                if (x <= 4 || x >= width - 4 || y <= 4 || y >= height - 4) {
                    continue;
                }
                brushPath.addRect(x - 0.5f, y - 0.5f, x + 0.5f, y + 0.5f, Path.Direction.CCW);
            }
            // Stroked with CLEAR, so redraw erases a brushSize-wide band around each edge pixel.
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setStrokeWidth(brushSize);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

    }

    /**
     * Returns null when the list is empty or the nearest point is 100 or more by AppUtils.distance.
     * On a tie the earlier point wins.
     */
    private static Point nearestPoint(ArrayList<Point> points, Point relativeTo) {
        Point bestPoint = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Point p : points) {
            // Linear scan, so the chain in computePath makes about n squared distance calls for n
            // edge points.
            int d = AppUtils.distance(new PointF(relativeTo.x, relativeTo.y), new PointF(p.x, p.y));
            if (d < bestDistance) {
                bestPoint = p;
                bestDistance = d;
            }
        }
        return bestDistance < 100 ? bestPoint : null;
    }

    private void redraw() {
        // Each redraw starts from a solid background, so earlier frames leave nothing behind.
        canvas.drawColor(selectedColor);
        if (brushSize > 0) {
            if (fallbackMode) {
                // Source over the background, then the CLEAR strokes erase a band around the edge,
                // then the blurred source fills only those holes.
                canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
                canvas.drawPath(brushPath, pathPaint);
                canvas.drawBitmap(blurredBitmap, 0, 0, overlayPaint);
            } else {
                // The mask image over the background, then the path in selectedColor with a soft
                // mask filter, blending the area above the outline into the background.
                canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
                canvas.drawPath(brushPath, pathPaint);
            }
        } else {
            // Without smoothing, DST_OVER puts the background only behind the source's transparent
            // parts.
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            canvas.drawColor(selectedColor, PorterDuff.Mode.DST_OVER);
        }
        // The preview shows resultBitmap, so invalidating is enough to show the new pixels.
        previewView.invalidate();
    }

    private void updateBlur() {
        try {
            if (brushSize > 0) {
                if (fallbackMode) {
                    ImageProcessors.recycleBitmap(blurredBitmap);
                    // The old blurred bitmap is recycled first so only one is held; the radius
                    // grows with the brush, e.g. brushSize 5 gives 5 / 5 + 0.5 = 1.5.
                    blurredBitmap = ImageProcessors.blurBitmap(getContext(), sourceBitmap, brushSize / 5f + 0.5f, selectedColor);
                    pathPaint.setStrokeWidth(brushSize);
                } else {
                    pathPaint.setStrokeWidth(brushSize);
                }
                // The edge softens by half the brush size, e.g. brushSize 4 gives radius 2.
                pathPaint.setMaskFilter(new BlurMaskFilter(brushSize / 2, BlurMaskFilter.Blur.NORMAL));
            } else {
                // BlurMaskFilter needs a positive radius, so at zero the filter is removed
                // instead.
                pathPaint.setMaskFilter(null);
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        StateLog.recordState(getContext(), StateLog.States.dialogBgSlider);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {

            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            // The slider runs 0..30: fallback maps it to 0..15 (progress 10 gives 5), the traced
            // mode to 0..5 (progress 12 gives 2).
            brushSize = fallbackMode ? progress / 2f : progress / 6f;
            updateBlur();
            try {
                redraw();
            } catch (Exception e) {
                CrashReporter.logException(e, "PhotoSmoothEdgeDialog onProgressChanged exception");
                CrashReporter.report(e);
            }
        }
    }

    @Override
    protected void onStop() {
        // Detaches the preview before recycling, since drawing a recycled bitmap throws;
        // sourceBitmap and maskBitmap belong to the caller and are left alone.
        previewView.setImageBitmap(null);
        ImageProcessors.recycleBitmap(resultBitmap);
        ImageProcessors.recycleBitmap(blurredBitmap);
        System.gc();
        super.onStop();
    }

    private void buildView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(Layouts.dialogSmoothEdge, null);
        setView(view);
        setButton(BUTTON_POSITIVE, getContext().getString(Strings.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        previewView = view.findViewById(Ids.previewImage);

        AppCompatSeekBar seekBar = view.findViewById(Ids.edgeSeekBar);
        // Starting at 0 matches the initial brushSize of 0.
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(30);

        view.findViewById(Ids.backgroundColorButton).setOnClickListener(this);
        TextView title = view.findViewById(Ids.titleText);
        TextView label = view.findViewById(Ids.labelText);
        TextView labelStart = view.findViewById(Ids.minText);
        TextView labelEnd = view.findViewById(Ids.maxText);

        label.setText(Strings.smoothEdges);
        title.setText(Strings.smoothEdgesHint);
        labelStart.setText("0");
        labelEnd.setText("10");
        setTitle(Strings.smoothEdges);

        progressBar = view.findViewById(Ids.progressBar);
        colorGroup = view.findViewById(Ids.colorGroup);
        radioWhite = view.findViewById(Ids.colorWhite);
        radioLightGray = view.findViewById(Ids.colorLightGray);
        radioCream = view.findViewById(Ids.colorCream);
        radioBlue = view.findViewById(Ids.colorBlue);
        radioRoyalBlue = view.findViewById(Ids.colorRoyalBlue);
        radioRed = view.findViewById(Ids.colorRed);

        // Each preset stores its color in Settings, so the picker and later dialogs start from it,
        // then applies it.
        radioWhite
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Settings.backgroundColor = Color.parseColor("#FFFFFF");
                                applyColor(Settings.backgroundColor);
                            }
                        });

        radioLightGray.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Settings.backgroundColor = Color.parseColor("#F0F0F0");
                        applyColor(Settings.backgroundColor);
                    }
                });

        radioCream.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Settings.backgroundColor = Color.parseColor("#FFFDD0");
                        applyColor(Settings.backgroundColor);
                    }
                });

        radioBlue.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Settings.backgroundColor = Color.parseColor("#0099FF");
                        applyColor(Settings.backgroundColor);
                    }
                });

        radioRoyalBlue.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Settings.backgroundColor = Color.parseColor("#4169E1");
                        applyColor(Settings.backgroundColor);
                    }
                });

        radioRed.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Settings.backgroundColor = Color.parseColor("#FF0000");
                        applyColor(Settings.backgroundColor);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Only the background color button is registered with this listener.
        if (v.getId() == Ids.backgroundColorButton) {
            openColorDialog();
        }
    }

    @Override
    public void show() {
        // AlertDialog creates its buttons during show, so getButton works only after this call.
        super.show();
        final Context context = getContext();
        // The source is shown until tracing finishes, because resultBitmap is being drawn on the
        // worker thread.
        previewView.setImageBitmap(sourceBitmap);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread and touches canvas, resultBitmap and brushPath; the
                // progress-bar guards keep the UI from using them meanwhile.
                computePath(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                previewView.setImageBitmap(resultBitmap);
                // Must follow hiding the progress bar, or applyColor would return early.
                applyColor(Settings.backgroundColor);
                getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                AppUtils.setDrawablesWithBounds(getButton(AlertDialog.BUTTON_POSITIVE), Drawables.confirmIcon, 0, 0, 0);

                try {
                    redraw();
                } catch (Exception e) {
                    CrashReporter.logException(e, "PhotoSmoothEdgeDialog show exception");
                    CrashReporter.report(e);
                }
            }

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }
        }.execute();
        // onPreExecute ran synchronously inside execute, and onPostExecute is posted later to the
        // main thread, so OK stays disabled until tracing ends.
        getButton(BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Row-major snapshot of resultBitmap's pixels, taken right after the silhouette is painted.
     */
    private class PixelGrid {
        private final int[] pixels;
        private final int width, height;

        private int indexOf(int x, int y) {
            return y * width + x;
        }

        // Finds the first opaque pixel on the left edge (column 4), else on the bottom row's left half
        private int findStartIndex() throws Exception {
            int startIndex = -1;
            // Scans column 4 from row 4 to height - 5.
            int y = 4;
            while (y < height - 4) {
                if (isOpaque(4, y)) {
                    startIndex = indexOf(4, y);
                    break;
                }
                y++;
            }
            // Below the first hit, any transparent pixel in column 4 aborts the search with an
            // exception.
            while (y < height - 4) {
                if (pixels[indexOf(4, y)] == Color.TRANSPARENT) {
                    throw new Exception("Transparent pixel again found at 4, " + y);
                }
                y++;
            }
            if (startIndex == -1) {
                // With no hit on the left edge, tries row height - 5 from x 4 up to width / 2 - 1;
                // for 100x80 that is row 75, x 4..49.
                y = height - 5;
                int x = 4;

                int xEnd = width / 2;
                while (x < xEnd) {
                    if (isOpaque(x, y)) {
                        startIndex = indexOf(x, y);
                        break;
                    }
                    x++;
                }
            }
            if (startIndex == -1) {
                throw new Exception("Non-transparent pixel not found - todo fallback");
            } else {
                return startIndex;
            }
        }

        private boolean isOpaque(int x, int y) {
            int i = indexOf(x, y);
            // Compares with 0, so any pixel with nonzero bits counts, including partly transparent
            // ones.
            return pixels[i] != Color.TRANSPARENT;
        }

        private PixelGrid(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // One int per pixel with stride width, matching indexOf.
            pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }
    }
}
