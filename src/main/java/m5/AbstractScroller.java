package m5;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Forwards scroll calls to one OverScroller. Subclasses supply computeScrollOffset.
 */
public abstract class AbstractScroller extends Scroller {

    protected final OverScroller scroller;
    private boolean finished = false;

    public AbstractScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void forceFinished(boolean getmFinished) {
        scroller.forceFinished(getmFinished);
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
    public void fling(int velocityX, int velocityY, int start, int end, int leftStart, int leftEnd, int upStart, int upEnd, int extraX, int extraY) {
        // Arguments pass positionally to OverScroller.fling, which takes start X/Y, velocity X/Y,
        // min/max X, min/max Y, then overscroll X/Y.
        scroller.fling(velocityX, velocityY, start, end, leftStart, leftEnd, upStart, upEnd, extraX, extraY);
    }
}
