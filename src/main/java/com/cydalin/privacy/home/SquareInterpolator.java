/*
 * Quadratic ease-in: maps progress t to t squared, so 0.5 becomes 0.25 and the motion speeds up
 * toward the end.
 */
package com.cydalin.privacy.home;

import android.view.animation.Interpolator;

class SquareInterpolator implements Interpolator {
    final MainActivity activity;

    SquareInterpolator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
