/*
 * Measures an image view at the full offered width and a height kept in the drawable's aspect
 * ratio, and falls back to normal measuring when that cannot be computed.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BannerImageView extends AppCompatImageView {


    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int  w =View.MeasureSpec.getSize(widthMeasureSpec);
            // Width 1080 with a 1200 x 400 drawable gives 1080*400/1200 = 360.
            setMeasuredDimension(w,w*getDrawable().getIntrinsicHeight()/getDrawable().getIntrinsicWidth());
        }catch (Exception ignore) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
