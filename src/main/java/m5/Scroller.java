/*
 * Contract for a fling-capable scroller; create always returns a DefaultScroller, whose
 * computeScrollOffset advances the animation that currX and currY then report.
 */
package m5;

import android.content.Context;

public abstract class Scroller {

    public static Scroller create(Context context) {
        return new DefaultScroller(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void forceFinished(boolean finished);

    public abstract int currY();

    public abstract boolean isFinished();

    public abstract int currX();

    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);
}
