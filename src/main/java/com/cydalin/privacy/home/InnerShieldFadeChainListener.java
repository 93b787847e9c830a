/*
 * Chains alpha animations on MainActivity's inner shield switcher, each starting when the previous
 * one ends, and reads the activity's isPlayingScanAnimation flag to break the chain off.
 */
package com.cydalin.privacy.home;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * One link of an animation chain: when the watched animation ends, the given alpha animation
 * starts on the inner shield switcher. Each link checks for cancellation when it starts.
 */
class InnerShieldFadeChainListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final AlphaAnimation animation;

    InnerShieldFadeChainListener(MainActivity activity, AlphaAnimation alphaAnimation) {
        super();
        this.activity = activity;
        this.animation = alphaAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // this.animation is the next link, not the one that just ended; using the callback
        // argument would replay the same fade.
        activity.shieldInnerSwitcher.startAnimation(this.animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Once the flag is cleared, the next link to start calls stopScanAnimation rather than
        // letting the chain run on.
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        }
    }
}
