/*
 * Eases out along a quintic curve, 1 + (f - 1)^5: f = 0.5 gives 0.96875.
 */
package com.drararia.browser.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float f) {
        float t = f - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
