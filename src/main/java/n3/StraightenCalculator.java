/*
 * Computes a crop rectangle for a straightened image from a k3.CropInfo and rescales it to a
 * target size of width by height. straighten derives a rotation angle from the rotation and
 * straightenAngle fields. It then rotates and scales the image corners and crop points about the
 * image centre with an Android Matrix and picks a new crop origin from the mapped points. The
 * origin falls back to the source's left or top whenever it is negative or would push the crop
 * past the image. scaleRect then maps the result from image coordinates to target coordinates.
 */
package n3;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

public class StraightenCalculator {
    /**
     * Target height divided by the source image height; vertical values are multiplied by it.
     */
    private float heightScale;
    private float widthScale;
    k3.CropInfo source;

    public StraightenCalculator(k3.CropInfo cropInfo, int width, int height) {
        this.heightScale = 1.0f;
        this.widthScale = 1.0f;
        this.height = height;
        this.width = width;
        this.source = cropInfo;
        // The float cast avoids integer division. For example, a 2000 px tall image shown at 500
        // gives 0.25, so a top of 400 maps to 100.
        this.heightScale = (float) height / cropInfo.imageHeight;
        this.widthScale = (float) width / cropInfo.imageWidth;
    }

    int height;
    int width;

    /**
     * Horizontal values use widthScale and vertical values use heightScale. Height is passed before
     * width.
     */
    private k3.CropRect scaleRect(k3.CropInfo rect) {
        float scaledLeft = rect.left * this.widthScale;
        float scaledTop = rect.top * this.heightScale;
        return new k3.CropRect(scaledLeft, scaledTop, rect.height * this.heightScale, rect.width * this.widthScale);
    }

    // Intersection of the line through a1 and a2 with the line through b1 and b2; null when parallel.
    private PointF intersect(PointF a1, PointF a2, PointF b1, PointF b2) {
        float x1 = a1.x;
        float y1 = a1.y;
        float x2 = a2.x;
        float y2 = a2.y;
        float x3 = b1.x;
        float y3 = b1.y;
        float x4 = b2.x;
        float y4 = b2.y;
        // d is the determinant of the two direction vectors; zero means the lines are parallel or
        // coincident.
        float d = ((x1 - x2) * (y3 - y4)) - ((y1 - y2) * (x3 - x4));
        if (d == 0.0f) {
            return null;
        }
        float pre = (x1 * y2) - (y1 * x2);
        float post = (x3 * y4) - (y3 * x4);
        // For example, take a line through (0,0) and (2,0) and one through (1,0) and (1,5). Then d
        // = 10, pre = 0 and post = 5, so x = 10 / 10 = 1 and y = 0, which gives (1,0).
        float x = ((x3 - x4) * pre) - ((x1 - x2) * post);
        float y = ((y3 - y4) * pre) - ((y1 - y2) * post);
        PointF pt = new PointF(x / d, y / d);
        Log.d("currentScale", "calculateStraightenPoints: point of intersection " + pt.x + "  " + pt.y);
        return pt;
    }

    public k3.CropRect straighten() {
        float newY;
        float rotation = this.source.rotation;
        double angle = rotation;
        // The angle changes only when rotation and straightenAngle have opposite signs or rotation
        // is 0; otherwise it equals rotation. For example, -10 with 5 gives -15, 10 with -5 gives
        // 15, and 0 with -5 gives -5.
        if (rotation < 0.0f) {
            k3.CropInfo info = this.source;
            if (info.straightenAngle > 0.0f) {
                angle = rotation - info.straightenAngle;
            }
        } else {
            k3.CropInfo info = this.source;
            if (info.straightenAngle < 0.0f) {
                angle = rotation > 0.0f ? rotation - info.straightenAngle : rotation + info.straightenAngle;
            }
        }
        Log.d("currentScale ", "calculateStraightenPoints: " + angle);
        k3.CropInfo crop = this.source;
        float scale = crop.scale;
        int imageWidth = crop.imageWidth;
        int imageHeight = crop.imageHeight;
        float x = crop.left;
        float y = crop.top;
        // height takes crop.width and width takes crop.height, each times scale, and they are
        // passed to CropInfo.of below in that crossed order.
        float height = crop.width * scale;
        float width = scale * crop.height;
        k3.CropInfo image = this.source;
        RectF rect = new RectF(0.0f, 0.0f, image.imageWidth, image.imageHeight);
        float toPointX = rect.centerX();
        float toPointY = rect.centerY();
        Matrix m = new Matrix();
        // Rotates and then scales, both about the image centre, so the centre maps to itself.
        m.setRotate((float) angle, toPointX, toPointY);
        m.postScale(scale, scale, toPointX, toPointY);
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        float left = rect.left;
        // Image corners, then the crop origin and the crop's right and bottom edge points.
        float[] points = {0.0f, 0.0f, right, top, right, bottom, left, bottom, x, y, x + crop.width, y, x, y + crop.height};
        // mapPoints overwrites the array in place with the transformed coordinates.
        m.mapPoints(points);
        PointF pointA = new PointF(points[0], points[1]);
        PointF pointB = new PointF(points[2], points[3]);
        PointF pointC = new PointF(points[4], points[5]);
        PointF pointD = new PointF(points[6], points[7]);
        // This is the mapped crop origin. Indices 10-11 hold the mapped top-right crop point and
        // 12-13 the mapped bottom-left one.
        PointF center = new PointF(points[8], points[9]);
        PointF farAwayPoint = new PointF(-3333333.0f, -33333.0f);
        if (angle > 0.0d) {
            intersect(pointA, pointB, center, new PointF(center.x, 0.0f));
            intersect(pointA, pointD, center, new PointF(center.x, 0.0f));
            intersect(pointB, pointC, center, new PointF(center.x, 0.0f));
            intersect(pointA, pointD, center, new PointF(0.0f, center.y));
            intersect(pointC, pointD, center, new PointF(0.0f, center.y));
            intersect(pointA, pointB, center, new PointF(0.0f, center.y));
        } else {
            intersect(pointA, pointB, center, new PointF(center.x, 0.0f));
            intersect(pointB, pointC, center, new PointF(center.x, 0.0f));
            intersect(pointA, pointD, center, new PointF(0.0f, center.y));
            intersect(pointA, pointB, center, new PointF(0.0f, center.y));
        }
        // For a positive angle, both coordinates take the larger value. Otherwise x takes the
        // smaller value and y still takes the larger.
        if (angle > 0.0d) {
            newY = Math.max(center.y, points[11]);
            x = Math.max(center.x, points[12]);
        } else {
            x = Math.min(center.x, points[12]);
            newY = Math.max(center.y, points[11]);
        }
        // Negative coordinates, where a point is rotated past the left or top edge, revert to the
        // source position.
        if (x < 0.0f) {
            x = this.source.left;
        }
        if (newY < 0.0f) {
            newY = this.source.top;
        }
        // Fall back to the original position when the crop would leave the image.
        k3.CropInfo limits = this.source;
        // Uses the unscaled crop height. For example, newY 900 with a height of 200 in a 1000 px
        // tall image passes the bottom, so the original top is restored.
        if (newY + limits.height > limits.imageHeight) {
            newY = limits.top;
        }
        if (x + limits.width > limits.imageWidth) {
            x = limits.left;
        }
        // CropInfo.of receives height, width, x and y in that order, and scaleRect then converts
        // the result to target pixels.
        return scaleRect(k3.CropInfo.of(height, width, x, newY));
    }
}
