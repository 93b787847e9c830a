/*
 * Chains alpha animations on MainActivity's outer shield view, each starting when the previous one
 * ends, and uses the shared scan flag to end the chain early.
 */
package com.cydalin.privacy.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * One link of an animation chain: when the watched animation ends, the given alpha animation
 * starts on the outer shield. Each link checks for cancellation when it starts.
 */
class OuterShieldFadeChainListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final AlphaAnimation animation;

    OuterShieldFadeChainListener(MainActivity activity, AlphaAnimation alphaAnimation) {
        super();
        this.activity = activity;
        this.animation = alphaAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field, not the argument, is started: the argument is the animation that just
        // finished, and restarting it would loop forever.
        activity.shieldOuterView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A cleared flag means the scan was cancelled; stopScanAnimation then runs as this link
        // starts instead of the chain continuing.
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        }
    }
}
