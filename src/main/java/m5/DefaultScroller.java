/*
 * Completes AbstractScroller by letting the wrapped OverScroller advance its animation; this is
 * the type create returns.
 */
package m5;

import android.content.Context;

public class DefaultScroller extends AbstractScroller {

    public DefaultScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
