/*
 * Builds ready-to-start Android view animations (translate, alpha, scale and rotate) and provides
 * helpers that play them on a view and set its visibility. Each factory method returns a fresh
 * Animation with its duration, optional start offset and interpolator set. Each of the view
 * helpers first clears the view's current animation and then starts one of these animations. The
 * slide-out helpers hide the view with a postDelayed callback 20 ms before the animation ends, and
 * skip animating entirely for durations under 20 ms. Translate distances are RELATIVE_TO_SELF,
 * that is, multiples of the view's own width or height.
 */
package util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public abstract class ViewAnimations {

	public static Animation fadeIn(long duration) {
		Animation c = new AlphaAnimation(0f, 1f);
		c.setDuration(duration);
		c.setFillAfter(false);
		return c;

	}

	/**
	 * Alpha pulse: 1 to 0.3 and back once.
	 */
	public static Animation blink(long duration) {
		Animation c = new AlphaAnimation(1f, 0.3f);
		// Each half lasts duration/2, and REVERSE plays it back once, so the total time equals
		// duration: for example, 400 ms gives 200 ms down and 200 ms back.
		c.setDuration(duration / 2);
		c.setRepeatMode(Animation.REVERSE);
		c.setRepeatCount(1);
		return c;
	}

	/**
	 * Starts one full view height above its laid-out position (-1f of its own height) and ends in
	 * place. The Long parameter is unboxed, so a null duration throws.
	 */
	public static Animation enterFromTop(Long duration) {
		Animation enterTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f);
		enterTop.setDuration(duration);
		enterTop.setInterpolator(new AccelerateDecelerateInterpolator());
		return enterTop;
	}

	public static void slideInFromBottomView(View v, long duration, long offset) {
		v.clearAnimation();
		// The view is made INVISIBLE and then VISIBLE again around startAnimation, so it ends
		// visible. During the start offset it is drawn at the animation's start position, below
		// its place.
		v.setVisibility(View.INVISIBLE);
		v.startAnimation(enterFromBottomDelayed(duration, offset));
		v.setVisibility(View.VISIBLE);
	}

	public static Animation flipHorizontal(Long duration) {
		// Scales x from -1 (mirrored) to 1 about the view centre; fillAfter keeps the final,
		// unmirrored transform.
		Animation flip = new ScaleAnimation(-1f, 1f, 1f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		flip.setFillAfter(true);
		flip.setDuration(duration);
		flip.setInterpolator(new DecelerateInterpolator());
		return flip;
	}

	/**
	 * Slides a visible view out to the bottom, then sets it GONE.
	 * 
	 * @param view
	 * @param duration
	 *            - in mililisecond
	 */
	public static void slideOutToBottomGone(final View view, final long duration) {
		view.clearAnimation();
		// Below 20 ms, the delayed hide at duration - 20 would be zero or negative, so the view is
		// hidden at once without animating.
		if (duration < 20) {
			view.setVisibility(View.GONE);
			return;
		}
		// A view that is already INVISIBLE or GONE is left as it is, so an INVISIBLE view does not
		// become GONE here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		final Animation exit = exitToBottom(duration);
		view.startAnimation(exit);
		// hide slightly before the animation ends
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs at duration - 20, e.g. 280 ms into a 300 ms slide.
				// Skipped when another animation has replaced this slide in the meantime.
				Animation current = view.getAnimation();
				// A null animation, as after clearAnimation with no replacement, still lets the
				// view be hidden.
				if (current != null && current != exit) {
					return;
				}
				view.setVisibility(View.GONE);
			}
		}, duration - 20);
	}

	public static Animation exitToBottom(Long duration) {
		// Moves from its place down by two of its own heights.
		Animation exitBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 2f);
		exitBottom.setDuration(duration);
		exitBottom.setInterpolator(new AccelerateDecelerateInterpolator());
		return exitBottom;
	}

	public static void slideInFromTopView(View v, final long duration, final long offset) {
		v.clearAnimation();
		v.setVisibility(View.INVISIBLE);
		v.startAnimation(enterFromTopDelayed(duration, offset));
		v.setVisibility(View.VISIBLE);
	}

	public static void slideOutToTopInvisible(final View view, final long duration) {
		view.clearAnimation();
		if (duration < 20) {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Unlike slideOutToBottomGone, the delayed hide here runs unconditionally, even if another
		// animation was started in between.
		view.startAnimation(exitToTop(duration));
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
			}
		}, duration - 20);
	}

	public static Animation fadeOutDelayed(long duration, long offset) {
		Animation d = new AlphaAnimation(1f, 0f);
		d.setDuration(duration);
		d.setStartOffset(offset);
		d.setFillAfter(false);
		return d;

	}

	public static void slideInFromRightView(View v, final long duration,
								  final long offset) {
		v.clearAnimation();
		// Set to GONE rather than INVISIBLE before starting, but it is made VISIBLE straight
		// after, so the final state matches the other slide-in helpers.
		v.setVisibility(View.GONE);
		v.startAnimation(enterFromRightDelayed(duration, offset));
		v.setVisibility(View.VISIBLE);
	}

	public static Animation enterFromBottomDelayed(Long duration, Long offset) {
		// Starts two of its own heights below its place and, after offset ms, slides up into it.
		Animation bottomToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 2f,
				Animation.RELATIVE_TO_SELF, 0f);
		bottomToTop.setDuration(duration);
		bottomToTop.setStartOffset(offset);
		bottomToTop.setInterpolator(new AccelerateDecelerateInterpolator());
		return bottomToTop;
	}

	public static Animation exitToTop(long duration) {
		// Ends one full height above its place. With no fillAfter the view snaps back when the
		// animation ends, so callers hide it before then.
		Animation bottomToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f);
		bottomToTop.setDuration(duration);
		bottomToTop.setInterpolator(new AccelerateDecelerateInterpolator());
		return bottomToTop;
	}

	public static Animation enterFromBottom(Long duration) {
		Animation bottomToTop = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 2f,
				Animation.RELATIVE_TO_SELF, 0f);
		bottomToTop.setDuration(duration);
		bottomToTop.setInterpolator(new AccelerateDecelerateInterpolator());
		return bottomToTop;
	}

	public static Animation enterFromRightOvershoot(Long duration) {
		// Starts four of its own widths to the right; OvershootInterpolator(1.2f) carries it
		// slightly past its place before it settles.
		Animation rightToLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 4f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		rightToLeft.setDuration(duration);
		rightToLeft.setInterpolator(new OvershootInterpolator(1.2f));
		return rightToLeft;
	}

	/**
	 * Slides a visible view out to the bottom, then sets it INVISIBLE.
	 * 
	 * @param view
	 * @param duration
	 */
	public static void slideOutToBottomInvisible(final View view, final long duration) {
		view.clearAnimation();
		if (duration < 20) {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Same timing as slideOutToBottomGone, but the view ends INVISIBLE, so it keeps its layout
		// space.
		view.startAnimation(exitToBottom(duration));
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.INVISIBLE);
			}
		}, duration - 20);
	}

	public static void fadeInView(View v, long duration, long offset) {
		v.clearAnimation();
		v.setVisibility(View.INVISIBLE);
		v.startAnimation(fadeInDelayed(duration, offset));
		v.setVisibility(View.VISIBLE);
	}

	public static Animation rotate(float fromDegrees, float toDegrees,
			float pivotX, float pivotY, Long duration) {
		// This RotateAnimation constructor treats pivotX and pivotY as absolute pixel coordinates
		// in the view, not as fractions of its size.
		Animation rotation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		// With fillAfter false, the view returns to its unrotated state once the rotation ends.
		rotation.setFillEnabled(false);
		rotation.setFillAfter(false);
		rotation.setDuration(duration);
		rotation.setInterpolator(new AccelerateDecelerateInterpolator());
		return rotation;
	}

	public static Animation enterFromRightDelayed(Long duration, Long offset) {
		Animation rightToLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 4f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		rightToLeft.setDuration(duration);
		rightToLeft.setStartOffset(offset);
		rightToLeft.setInterpolator(new DecelerateInterpolator());
		return rightToLeft;
	}

	public static Animation enterFromTopDelayed(Long duration, Long offset) {
		// Starts 1.2 of its own heights above its place, a little further than enterFromTop's full
		// height.
		Animation topToBottom = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, -1.2f,
				Animation.RELATIVE_TO_SELF, 0f);
		topToBottom.setDuration(duration);
		topToBottom.setStartOffset(offset);
		topToBottom.setInterpolator(new AccelerateDecelerateInterpolator());
		return topToBottom;
	}

	public static Animation fadeInDelayed(long duration, long offset) {
		Animation t = new AlphaAnimation(0f, 1f);
		t.setDuration(duration);
		t.setStartOffset(offset);
		t.setFillAfter(false);
		return t;
	}

	public static void fadeOutView(View v, long duration, long offset) {
		v.clearAnimation();
		// VISIBLE is set before startAnimation and INVISIBLE right after it. The fade still plays
		// because a parent keeps drawing a child that has an animation attached, and the view ends
		// INVISIBLE.
		v.setVisibility(View.VISIBLE);
		v.startAnimation(fadeOutDelayed(duration, offset));
		v.setVisibility(View.INVISIBLE);
	}

	public static Animation fadeOut(long duration) {
		Animation d = new AlphaAnimation(1f, 0f);
		d.setDuration(duration);
		d.setFillAfter(false);
		return d;

	}

	/**
	 * Grows from nothing to full size about the view centre.
	 */
	public static Animation zoom(long duration) {
		Animation z = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		z.setDuration(duration);
		z.setInterpolator(new DecelerateInterpolator());
		return z;
	}

}
