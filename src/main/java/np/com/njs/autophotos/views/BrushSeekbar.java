/*
 * Draws a wedge-shaped brush-size hint behind a standard seek bar. On each draw it fills a
 * triangle from a 5dp left inset to a vertical edge near the right end, and adds a dot at that
 * end, both in the brush color. The seek bar's own track and thumb are then drawn on top.
 */
package np.com.njs.autophotos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import util.AppUtils;

import res.ColorIds;

public class BrushSeekbar extends AppCompatSeekBar {

    /**
     * Left inset in pixels where the wedge's point starts.
     */
    private final int padding = (int) AppUtils.dpToPx(5);
    private boolean enabled = true;
    private float width = -1;
    private float radius = -1;
    private float height;
    private Paint paint = new Paint();
    private int seekBarColor;
    Path path = new Path();

    public BrushSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, ColorIds.brushColor));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        seekBarColor = ContextCompat.getColor(context, ColorIds.seekBarColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        height = getHeight();
        width = getWidth();
        // Half the view height in integer pixels sets both the wedge's right edge and its dot; for
        // a 40px bar the edge sits at width-20 from y=8 to y=32 and the dot has radius 12.
        radius = getHeight()/2;
        path.reset();
        path.moveTo(padding, radius);
        path.lineTo(width - radius, height * 0.2f);
        path.lineTo(width - radius, height * 0.8f);
        path.lineTo(padding, radius);
        canvas.drawPath(path, paint);
        canvas.drawCircle(width - radius, radius, radius*0.6f, paint);

        // Drawn after the wedge so the track and thumb stay visible above it.
        super.onDraw(canvas);
    }
}
