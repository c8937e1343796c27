package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class button_2 implements GestureDetector.OnDoubleTapListener {
    private checkBox_2 button;

    public button_2(uk.co.senab.photoview.checkBox_2 attacher) {
        button(attacher);
    }

    public void button(uk.co.senab.photoview.checkBox_2 attacher) {
        this.button = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (button == null) return false;

        try {
            float scale = button.webView();
            float x = ev.getX();
            float y = ev.getY();

            if (scale < 1.0f) {
                button.i(1f, x, y, true);
            } else if (scale < button.expandableListView()) {
                button.i(button.expandableListView(), x, y, true);
            } else if (scale >= button.expandableListView() && scale < button.gridView()) {
                button.i(button.gridView(), x, y, true);
            } else {
                button.i(1.0f, x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (button == null) return false;

        button.tableRow();
        button.horizontalScrollView();
        button.tabHost();
        return false;
    }
}
