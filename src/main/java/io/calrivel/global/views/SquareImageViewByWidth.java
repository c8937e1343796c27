/*
 * Measures normally, then uses the measured width for both sides, so a view 300 px wide ends up
 * 300 x 300 whatever height it was offered.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewByWidth extends AppCompatImageView {
    public SquareImageViewByWidth(final Context context,
                                  final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
