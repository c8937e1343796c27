/*
 * Constant state of CrossFadeDrawable: the configuration masks plus the two children's states,
 * from which newDrawable builds a fresh cross-fade drawable.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

final class DrawableState extends Drawable.ConstantState {

    int changingConfigurations;

    /**
     * Masks of the two children, added in by the CrossFadeDrawable constructor.
     */
    int childChangingConfigurations;

    /**
     * The children's states, taken when this state is handed out. A new drawable's children are
     * made from them.
     */
    Drawable.ConstantState startState, endState;

    /**
     * Copies every field from the given state; with null the masks stay 0 and both child states
     * stay null, as for a newly built drawable.
     */
    DrawableState(DrawableState drawableState) {
        if (drawableState != null) {
            this.changingConfigurations = drawableState.changingConfigurations;
            this.childChangingConfigurations = drawableState.childChangingConfigurations;
            this.startState = drawableState.startState;
            this.endState = drawableState.endState;
        }
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.changingConfigurations;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return new CrossFadeDrawable(this);
    }
}
