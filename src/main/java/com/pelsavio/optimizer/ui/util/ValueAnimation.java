/*
 * Animates an integer from one value to another and hands each frame's value to a ValueListener.
 * It produces no visual transformation of its own.
 */
package com.pelsavio.optimizer.ui.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Simple animation.
 */
public class ValueAnimation extends Animation {
    private int fromValue;
    private int toValue;
    private ValueListener listener;

    public ValueAnimation(final int fromValue, final int toValue) {
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    public void setListener(final ValueListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Interpolates linearly, and the cast truncates toward zero. For example, going from 0 to
        // 100 at time 0.333 gives 33. The listener is called on every frame, so it must be set
        // before the animation runs.
        final int value = (int) (fromValue + (toValue - fromValue) * interpolatedTime);
        listener.onValueChanged(value);
    }
}
