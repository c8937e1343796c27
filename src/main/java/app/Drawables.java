/*
 * Drawable resource ids under short names: on and off icons for the camera's flash, grid and timer
 * toggles, plus icons for switching camera and for done.
 */
package app;

import np.com.njs.autophotos.R;

public class Drawables {
    public static final int flashOff = R.drawable.camera_flash_off;
    public static final int flashOn = R.drawable.camera_flash_on;
    public static final int gridOff = R.drawable.camera_grid_off;
    public static final int gridOn = R.drawable.camera_grid_on;
    public static final int icDone = R.drawable.ic_done;
    public static final int switchCamera = R.drawable.camera_switch;
    public static final int timerOff = R.drawable.camera_timer_off;
    public static final int timerOn = R.drawable.camera_timer_on;
}
