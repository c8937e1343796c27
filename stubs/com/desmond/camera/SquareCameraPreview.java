// Stand-in for the square camera preview of a camera library (its package is
// com.desmond.squarecamera, not served here). A SurfaceView the camera shows its preview on, with
// the members camera.CameraActivity calls: the camera it shows, tap-to-focus once the camera is
// ready, and the grid of thirds drawn over it while camera.CameraActivity.gridVisible is set.
package com.desmond.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import camera.CameraActivity;

public class SquareCameraPreview extends SurfaceView {
    private final Paint gridPaint = new Paint();
    private Camera camera;
    private boolean focusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(2);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean focusReady) {
        this.focusReady = focusReady;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && focusReady && camera != null) {
            camera.autoFocus(null);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!CameraActivity.gridVisible) return;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), gridPaint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, gridPaint);
        }
    }
}
