/*
 * An ImageView whose height is measured under the same constraints as its width.
 */
package np.com.njs.autophotos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageViewByWidth extends ImageView {
    public SquaredImageViewByWidth(Context context) {
        super(context);
    }

    public SquaredImageViewByWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so an exact width of 300 px gives 300 by
        // 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
