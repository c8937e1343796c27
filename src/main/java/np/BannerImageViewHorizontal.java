/*
 * Sizes an ImageView to the height it is given, with a width matching its drawable's aspect ratio.
 */
package np;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BannerImageViewHorizontal extends ImageView {
	public BannerImageViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			int height = View.MeasureSpec.getSize(heightMeasureSpec);
			// Multiplying before dividing keeps integer precision: a 400x100 drawable at height 50
			// gives 400*50/100 = 200. A null drawable or a zero intrinsic height throws, and
			// measuring falls back to super.onMeasure.
			int width = getDrawable().getIntrinsicWidth()
					* height/ getDrawable().getIntrinsicHeight();
			setMeasuredDimension(width, height);
		} catch (Exception e) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
