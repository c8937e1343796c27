/*
 * Behaves as a plain RelativeLayout: onMeasure only defers to the parent, setMeasuredListener
 * keeps nothing it is given, and MeasuredListener declares no methods.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MonitoredRelativeLayout extends RelativeLayout {

    public MonitoredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasuredListener(MeasuredListener measuredListener) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface MeasuredListener {
    }
}
