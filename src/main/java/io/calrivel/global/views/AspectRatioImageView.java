/*
 * An image view that can force its measured size to a set proportion. Each setter stores its value
 * and requests a new layout, so onMeasure applies the change on the next measure pass.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * When enabled, one side is measured as usual and the other follows the aspect ratio (height over
 * width). Dominant measurement 0 keeps the width (height = width * ratio), 1 keeps the height.
 */
public class AspectRatioImageView extends AppCompatImageView {
    private float aspectRatio = 1f;
    private boolean aspectRatioEnabled;
    private int dominantMeasurement;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first, and its width or height is the base that the ratio works
        // from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) {
            return;
        }
        if (dominantMeasurement == 0) {
            // Example: a measured width of 300 with ratio 1.5 gives a height of 450. The cast to
            // int drops any fraction.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * aspectRatio));
        } else {
            // Example: a measured height of 450 with ratio 1.5 gives a width of 300.
            setMeasuredDimension((int) (getMeasuredHeight() / aspectRatio), getMeasuredHeight());
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public void setDominantMeasurement(int dominantMeasurement) {
        this.dominantMeasurement = dominantMeasurement;
        requestLayout();
    }
}
