/*
 * One shared drawable that draws nothing and ignores alpha and color filter; CrossFadeDrawable
 * puts it in place of a null child.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class EmptyDrawable extends Drawable {
    /**
     * Its newDrawable returns INSTANCE, so copies made through the constant state are this same
     * object.
     */
    private static final EmptyDrawableState CONSTANT_STATE = new EmptyDrawableState();
    private static final EmptyDrawable INSTANCE = new EmptyDrawable();

    private EmptyDrawable() {
    }

    /**
     * The private constructor and this getter keep a single instance shared by every caller.
     */
    static EmptyDrawable getInstance() {
        return INSTANCE;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable.ConstantState getConstantState() {
        return CONSTANT_STATE;
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // Nothing underneath is treated as covered.
        return PixelFormat.TRANSPARENT;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
