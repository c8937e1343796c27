/*
 * Takes the intro text out of the layout (GONE) just before its zoom ends, ahead of
 * ChainShowViewTask.
 */
package io.calrivel.global.activities;

import android.view.View;

class ChainHideViewTask implements Runnable {
    final ChainHideShowTask parent;

    ChainHideViewTask(ChainHideShowTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.textView.setVisibility(View.GONE);
    }
}
