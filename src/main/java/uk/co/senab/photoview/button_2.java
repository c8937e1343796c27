package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class button_2 implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher button;

    public button_2(uk.co.senab.photoview.PhotoViewAttacher attacher) {
        button(attacher);
    }

    public void button(uk.co.senab.photoview.PhotoViewAttacher attacher) {
        this.button = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (button == null) return false;

        try {
            float scale = button.getScale();
            float x = ev.getX();
            float y = ev.getY();

            if (scale < 1.0f) {
                button.setScale(1f, x, y, true);
            } else if (scale < button.getMediumScale()) {
                button.setScale(button.getMediumScale(), x, y, true);
            } else if (scale >= button.getMediumScale() && scale < button.getMaximumScale()) {
                button.setScale(button.getMaximumScale(), x, y, true);
            } else {
                button.setScale(1.0f, x, y, true);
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
        return false;
    }
}
