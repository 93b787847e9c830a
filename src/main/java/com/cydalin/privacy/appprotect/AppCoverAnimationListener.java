/*
 * Keeps the instruction screen's finger image visible only while its animation runs, reading the
 * activity's fingerImage and supportsAnimation fields directly.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacy.home.AnimationListenerAdapter;

/**
 * The listener that responds to animation events of finger images.
 */
class AppCoverAnimationListener extends AnimationListenerAdapter {

    private final AppCoverInstructionActivity activity;

    AppCoverAnimationListener(AppCoverInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.fingerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With animation support the finger is hidden between timer-driven repeats; otherwise the
        // animation is cleared and the image is left visible.
        if (activity.supportsAnimation) {
            activity.fingerImage.setVisibility(View.INVISIBLE);
        } else {
            activity.fingerImage.clearAnimation();
        }
    }
}
