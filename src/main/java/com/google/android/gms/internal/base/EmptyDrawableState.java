/*
 * Constant state for EmptyDrawable: it reports no configuration changes, and newDrawable hands
 * back the one shared instance instead of a new object.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class EmptyDrawableState extends Drawable.ConstantState {
    EmptyDrawableState() {
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return EmptyDrawable.getInstance();
    }
}
