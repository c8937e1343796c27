/*
 * Implements the Scroller contract by forwarding position, finish-state and fling calls to one
 * OverScroller created per instance. Subclasses supply computeScrollOffset by reading the
 * protected scroller.
 */
package m5;

import android.content.Context;
import android.widget.OverScroller;

public abstract class AbstractScroller extends Scroller {

    /**
     * Shared with subclasses so the animation they advance is the one whose position currX and
     * currY report.
     */
    protected final OverScroller scroller;
    private boolean finished = false;

    public AbstractScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int currY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int currX() {
        return scroller.getCurrX();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }
}
