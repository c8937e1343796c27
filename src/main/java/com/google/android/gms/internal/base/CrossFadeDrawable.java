/*
 * Draws one child drawable fading into a second over a set time, both on the same bounds.
 * startTransition arms the fade; the next draw stamps the start time, and each later draw derives
 * the second child's alpha from the elapsed time and calls invalidateSelf until the time is up.
 * Bounds and color filter go to both children, whose invalidate and schedule requests pass through
 * this drawable's own callback. A DrawableState carries the config masks and the children's
 * constant states for making copies.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class CrossFadeDrawable extends Drawable implements Drawable.Callback {
    private Drawable endDrawable;
    private long startTimeMillis;
    /**
     * The target alpha at the moment the fade was started; the second child's alpha climbs from 0
     * to this value.
     */
    private int startAlpha;
    private boolean constantStateAvailable;
    private boolean constantStateChecked;
    private boolean opacityResolved;
    private int opacity;
    private boolean mutated;
    private Drawable startDrawable;
    private DrawableState drawableState;
    private int duration;
    private int transitionState = 0;
    private int targetAlpha = 255;
    /**
     * Alpha of the second child for the frame being drawn; it reaches startAlpha when a fade runs
     * to its end.
     */
    private int currentAlpha = 0;
    /**
     * When true the first child fades out as the second fades in; when false the first stays drawn
     * at its own alpha beneath.
     */
    private boolean crossFade = true;

    public final boolean canConstantState() {
        if (!this.constantStateChecked) {
            this.constantStateAvailable = this.startDrawable.getConstantState() != null && this.endDrawable.getConstantState() != null;
            this.constantStateChecked = true;
        }
        return this.constantStateAvailable;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // Transition state: 1 = requested, 2 = running, 0 = idle.
        int state = this.transitionState;
        boolean finished = true;
        if (state != 1) {
            if (state == 2 && this.startTimeMillis >= 0) {
                // Fraction of the duration gone by, e.g. 150 ms into a 300 ms fade gives 0.5; it
                // passes 1 once the time has run out.
                float progress = ((float) (SystemClock.uptimeMillis() - this.startTimeMillis)) / this.duration;
                if (!(progress >= 1.0f)) {
                    finished = false;
                }
                if (finished) {
                    this.transitionState = 0;
                }
                // Clamped linear ramp from 0 to startAlpha: with startAlpha 255 and progress 0.5
                // the alpha is (int) 127.5 = 127, and from progress 1 on it stays at exactly 255.
                this.currentAlpha = (int) ((0 * (1.0f - Math.min(progress, 1.0f))) + (this.startAlpha * Math.min(progress, 1.0f)));
            }
        } else {
            // First frame after startTransition: the clock starts here, not at the call, so the
            // fade begins when drawing does; currentAlpha is still 0 and this frame takes the
            // running path, so it invalidates.
            this.startTimeMillis = SystemClock.uptimeMillis();
            this.transitionState = 2;
            finished = false;
        }
        int alpha = this.currentAlpha;
        boolean crossFade = this.crossFade;
        Drawable startDrawable = this.startDrawable;
        Drawable endDrawable = this.endDrawable;
        // Idle or done, so nothing is scheduled; with cross-fading the first child is drawn only
        // while the second is fully hidden, and the second only once it has reached the target
        // alpha, e.g. alpha 0 shows just the first child and alpha 255 with target 255 just the
        // second.
        if (finished) {
            if (crossFade) {
                if (alpha == 0) {
                    startDrawable.draw(canvas);
                }
            } else {
                startDrawable.draw(canvas);
            }
            if (alpha == this.targetAlpha) {
                endDrawable.setAlpha(this.targetAlpha);
                endDrawable.draw(canvas);
            }
            return;
        }
        if (crossFade) {
            // The first child takes the rest of the alpha, e.g. 255 - 127 = 128, so the two
            // weights add up to the target.
            startDrawable.setAlpha(this.targetAlpha - alpha);
        }
        startDrawable.draw(canvas);
        if (crossFade) {
            startDrawable.setAlpha(this.targetAlpha);
        }
        if (alpha > 0) {
            endDrawable.setAlpha(alpha);
            endDrawable.draw(canvas);
            endDrawable.setAlpha(this.targetAlpha);
        }
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getChangingConfigurations() {
        DrawableState drawableState = this.drawableState;
        return super.getChangingConfigurations() | drawableState.changingConfigurations | drawableState.childChangingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable.ConstantState getConstantState() {
        if (canConstantState()) {
            DrawableState drawableState = this.drawableState;
            // Refreshes the state with the current masks and children's states just before handing
            // it out; if either child lacks a constant state this returns null and no copies can
            // be made.
            drawableState.changingConfigurations = getChangingConfigurations();
            drawableState.startState = this.startDrawable.getConstantState();
            drawableState.endState = this.endDrawable.getConstantState();
            return drawableState;
        }
        return null;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return Math.max(this.startDrawable.getIntrinsicHeight(), this.endDrawable.getIntrinsicHeight());
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return Math.max(this.startDrawable.getIntrinsicWidth(), this.endDrawable.getIntrinsicWidth());
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        if (!this.opacityResolved) {
            this.opacity = Drawable.resolveOpacity(this.startDrawable.getOpacity(), this.endDrawable.getOpacity());
            this.opacityResolved = true;
        }
        return this.opacity;
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable drawable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable mutate() {
        // super.mutate returns this, so the block runs on the first call only; it throws if either
        // child lacks a constant state, then mutates both children so later changes stay with this
        // drawable.
        if (!this.mutated && super.mutate() == this) {
            if (!canConstantState()) {
                throw new IllegalStateException("One or more children of this LayerDrawable does not have constant state; this drawable cannot be mutated.");
            }
            this.startDrawable.mutate();
            this.endDrawable.mutate();
            this.mutated = true;
        }
        return this;
    }

    @Override // android.graphics.drawable.Drawable
    protected final void onBoundsChange(Rect rect) {
        this.startDrawable.setBounds(rect);
        this.endDrawable.setBounds(rect);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, when);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        // Outside a fade the current alpha equals the target and follows the new value, e.g. a
        // finished fade at 255 then setAlpha(100) shows the second child at 100; mid-fade the ramp
        // keeps its own value.
        if (this.currentAlpha == this.targetAlpha) {
            this.currentAlpha = alpha;
        }
        this.targetAlpha = alpha;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.startDrawable.setColorFilter(colorFilter);
        this.endDrawable.setColorFilter(colorFilter);
    }

    public final void startTransition(int durationMillis) {
        this.startAlpha = this.targetAlpha;
        this.currentAlpha = 0;
        this.duration = durationMillis;
        this.transitionState = 1;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }

    public CrossFadeDrawable(Drawable drawable, Drawable drawable2) {
        this(null);
        // A null child becomes the shared EmptyDrawable, so the other methods need no null checks;
        // each child reports its invalidations here and adds its config mask.
        if (drawable == null) {
            drawable = EmptyDrawable.getInstance();
        }
        this.startDrawable = drawable;
        drawable.setCallback(this);
        DrawableState drawableState = this.drawableState;
        drawableState.childChangingConfigurations |= drawable.getChangingConfigurations();
        if (drawable2 == null) {
            drawable2 = EmptyDrawable.getInstance();
        }
        this.endDrawable = drawable2;
        drawable2.setCallback(this);
        DrawableState drawableState2 = this.drawableState;
        drawableState2.childChangingConfigurations |= drawable2.getChangingConfigurations();
    }

    /**
     * Copies the state masks. A handed-out state also gives new children, made from the children's
     * states; with none, the public constructor sets them.
     */
    CrossFadeDrawable(DrawableState state) {
        this.drawableState = new DrawableState(state);
        if (state != null) {
            this.startDrawable = state.startState.newDrawable();
            this.startDrawable.setCallback(this);
            this.endDrawable = state.endState.newDrawable();
            this.endDrawable.setCallback(this);
        }
    }

    public final Drawable getEndDrawable() {
        return this.endDrawable;
    }
}
