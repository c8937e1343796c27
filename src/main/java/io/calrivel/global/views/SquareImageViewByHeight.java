/*
 * Makes an image view square by measuring it normally and then using the measured height for both
 * sides, so a view 200 px tall ends up 200 x 200 whatever width it was offered.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewByHeight extends AppCompatImageView {
    public SquareImageViewByHeight(Context context
            , AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
