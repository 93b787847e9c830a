/*
 * Checks the activity's scan flag when an animation starts, and stops the whole scan animation if
 * the flag has already been cleared.
 */
package com.cydalin.privacy.home;

import android.view.animation.Animation;

class ScanAnimationStartListener extends AnimationListenerAdapter {
    final MainActivity activity;

    ScanAnimationStartListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        }
    }
}
