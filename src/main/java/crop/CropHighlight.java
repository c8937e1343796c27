package crop;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A crop frame on a CropImageView. The frame is kept in bitmap pixels; the image matrix maps it
 * onto the view. The user moves it, or drags its edges to resize it, always inside the image and,
 * when the ratio is fixed, with the ratio it was given.
 */
public class CropHighlight {

    static final int NONE = 0, LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8, MOVE = 16;

    final Matrix matrix = new Matrix();
    private final CropImageView view;
    private final Rect imageRect = new Rect();
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsidePath = new Path();
    private final float density;
    private boolean oval;
    private boolean fixedRatio;
    private float ratio;
    private boolean selected;

    /**
     * style is a style resource; its android:colorAccent colours the frame and its handles.
     */
    public CropHighlight(CropImageView view, int style) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        TypedArray a = view.getContext().obtainStyledAttributes(style, new int[]{android.R.attr.colorAccent});
        framePaint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        framePaint.setStrokeWidth(2 * density);
        outsidePaint.setColor(0x99000000);
        outsidePath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * imageBounds and cropBounds are in bitmap pixels; imageMatrix maps them onto the view. With
     * fixedRatio the frame keeps the width to height ratio of cropBounds.
     */
    public void setCropBounds(Matrix imageMatrix, Rect imageBounds, RectF cropBounds, boolean oval, boolean fixedRatio) {
        matrix.set(imageMatrix);
        imageRect.set(imageBounds);
        cropRect.set(cropBounds);
        this.oval = oval;
        this.fixedRatio = fixedRatio;
        ratio = cropBounds.width() / cropBounds.height();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void invalidate() {
        view.invalidate();
    }

    /**
     * The frame in bitmap pixels, the part of it that lies on the image.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        if (!rect.intersect(imageRect)) {
            rect.setEmpty();
        }
        return rect;
    }

    private RectF getDrawRect() {
        RectF rect = new RectF();
        matrix.mapRect(rect, cropRect);
        return rect;
    }

    /**
     * What a touch at view point (x, y) takes hold of: edges (LEFT|TOP ...), MOVE inside, or NONE.
     */
    int hitTest(float x, float y) {
        RectF r = getDrawRect();
        float reach = 24 * density;
        boolean alongY = y > r.top - reach && y < r.bottom + reach;
        boolean alongX = x > r.left - reach && x < r.right + reach;
        int edges = NONE;
        if (alongY && Math.abs(x - r.left) < reach) {
            edges |= LEFT;
        } else if (alongY && Math.abs(x - r.right) < reach) {
            edges |= RIGHT;
        }
        if (alongX && Math.abs(y - r.top) < reach) {
            edges |= TOP;
        } else if (alongX && Math.abs(y - r.bottom) < reach) {
            edges |= BOTTOM;
        }
        if (edges == NONE && r.contains(x, y)) {
            edges = MOVE;
        }
        return edges;
    }

    /**
     * Moves the frame, or the edges held, by (dx, dy) view pixels, keeping it on the image.
     */
    void handleMotion(int edges, float dx, float dy) {
        float scale = matrix.mapRadius(1f);
        dx /= scale;
        dy /= scale;
        if (edges == MOVE) {
            cropRect.offset(dx, dy);
            shiftInside();
        } else {
            // The edge opposite a held one stays put; an axis with no edge held keeps its centre.
            float width = cropRect.width() + ((edges & LEFT) != 0 ? -dx : (edges & RIGHT) != 0 ? dx : 0);
            float height = cropRect.height() + ((edges & TOP) != 0 ? -dy : (edges & BOTTOM) != 0 ? dy : 0);
            float maxWidth = room(edges, LEFT, RIGHT, cropRect.left, cropRect.right, imageRect.left, imageRect.right);
            float maxHeight = room(edges, TOP, BOTTOM, cropRect.top, cropRect.bottom, imageRect.top, imageRect.bottom);
            float min = 32 * density / scale;
            if (fixedRatio) {
                if ((edges & (LEFT | RIGHT)) == 0) {
                    width = height * ratio;
                }
                width = Math.min(Math.max(width, Math.max(min, min * ratio)), Math.min(maxWidth, maxHeight * ratio));
                height = width / ratio;
            } else {
                width = Math.min(Math.max(width, min), maxWidth);
                height = Math.min(Math.max(height, min), maxHeight);
            }
            float left = start(edges, LEFT, RIGHT, cropRect.left, cropRect.right, width);
            float top = start(edges, TOP, BOTTOM, cropRect.top, cropRect.bottom, height);
            cropRect.set(left, top, left + width, top + height);
        }
        view.invalidate();
    }

    /**
     * Shrinks the frame about its centre, keeping its shape, until it fits the image, then moves
     * it onto the image.
     */
    void fitInside() {
        float f = Math.min(1f, Math.min(imageRect.width() / cropRect.width(), imageRect.height() / cropRect.height()));
        float halfWidth = cropRect.width() * f / 2, halfHeight = cropRect.height() * f / 2;
        cropRect.set(cropRect.centerX() - halfWidth, cropRect.centerY() - halfHeight, cropRect.centerX() + halfWidth, cropRect.centerY() + halfHeight);
        shiftInside();
    }

    private void shiftInside() {
        if (cropRect.right > imageRect.right) cropRect.offset(imageRect.right - cropRect.right, 0);
        if (cropRect.left < imageRect.left) cropRect.offset(imageRect.left - cropRect.left, 0);
        if (cropRect.bottom > imageRect.bottom) cropRect.offset(0, imageRect.bottom - cropRect.bottom);
        if (cropRect.top < imageRect.top) cropRect.offset(0, imageRect.top - cropRect.top);
    }

    /**
     * The largest size of one axis (from..to) that stays within min..max with the same anchor.
     */
    private static float room(int edges, int low, int high, float from, float to, float min, float max) {
        if ((edges & low) != 0) return to - min;
        if ((edges & high) != 0) return max - from;
        return Math.min(from + to - 2 * min, 2 * max - from - to);
    }

    /**
     * Where one axis (from..to) starts once it has the given size, with the same anchor.
     */
    private static float start(int edges, int low, int high, float from, float to, float size) {
        if ((edges & low) != 0) return to - size;
        if ((edges & high) != 0) return from;
        return (from + to - size) / 2;
    }

    /**
     * The frame; when selected, also the darkened outside and a handle on each edge.
     */
    void draw(Canvas canvas) {
        RectF r = getDrawRect();
        if (selected) {
            outsidePath.reset();
            outsidePath.addRect(0, 0, view.getWidth(), view.getHeight(), Path.Direction.CW);
            if (oval) {
                outsidePath.addOval(r, Path.Direction.CW);
            } else {
                outsidePath.addRect(r, Path.Direction.CW);
            }
            canvas.drawPath(outsidePath, outsidePaint);
        }
        framePaint.setStyle(Paint.Style.STROKE);
        if (oval) {
            canvas.drawOval(r, framePaint);
        } else {
            canvas.drawRect(r, framePaint);
        }
        if (selected) {
            framePaint.setStyle(Paint.Style.FILL);
            float radius = 6 * density;
            canvas.drawCircle(r.left, r.centerY(), radius, framePaint);
            canvas.drawCircle(r.right, r.centerY(), radius, framePaint);
            canvas.drawCircle(r.centerX(), r.top, radius, framePaint);
            canvas.drawCircle(r.centerX(), r.bottom, radius, framePaint);
        }
    }
}
