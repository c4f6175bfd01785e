/*
 * Animates an AnimatedProgressBar's displayed value from fromValue by delta, never past toValue.
 * When the animation ends and the real progress is at least 100, it tells the bar it is complete.
 */
package com.drararia.browser.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** An animation that lets {@code progressBar} animate from {@code fromValue} to {@code toValue}. */
class ProgressAnimation extends Animation {

    final AnimatedProgressBar progressBar;

    final int fromValue;

    final int toValue;

    final int delta;

    ProgressAnimation(AnimatedProgressBar progressBar, int fromValue, int delta, int toValue) {
        this.progressBar = progressBar;
        this.fromValue = fromValue;
        this.delta = delta;
        this.toValue = toValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With fromValue 20, delta 60 and interpolatedTime 0.5, newValue is 20 + 30 = 50.
        int newValue = fromValue + (int)(delta * interpolatedTime);

        // Values above toValue, such as from an interpolator that overshoots, are not shown, so
        // the bar keeps its last value.
        if (newValue <= toValue) {
            progressBar.displayProgress = newValue;
            progressBar.invalidate();
        }

        // onComplete fires only within 0.0005 of the end and only once the bar's real progress has
        // reached 100. A run that ends below 100 does not complete the bar.
        if ((1 - interpolatedTime) < 0.0005 && progressBar.progress >= 100) {
            progressBar.onComplete();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
