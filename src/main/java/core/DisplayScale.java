package core;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class DisplayScale {
	/**
	 * With these defaults, toDpX and toDpY return their input unchanged until initialize runs.
	 */
	public static int widthDp = 320;

	public static float scaleX = 1;

	private static float scaleY = 1;

	public static float toDpX(float pixels) {
		return pixels * scaleX;
	}

	public static float toDpY(float pixels) {
		return pixels * scaleY;
	}

	static void initialize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		int widthPx = metrics.widthPixels;
		int heightPx = metrics.heightPixels;

		int densityDpi = metrics.densityDpi;

		// The result is truncated to int. For 1080 px at 480 dpi this gives 360, so scaleX is 1/3
		// and toDpX(100) returns about 33.
		widthDp = (int) (((float) widthPx / densityDpi) * 160);

		scaleX = (float) widthDp / widthPx;
		scaleY = (float) (int) (((float) heightPx / densityDpi) * 160) / heightPx;
	}
}
