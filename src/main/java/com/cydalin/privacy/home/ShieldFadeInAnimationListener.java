/*
 * Listens to the shield fade-in animation. On start, it stops the scan if the activity's scan flag
 * was cleared. On end, it posts a ShieldFadeInEndRunnable on the given handler 100 ms later; that
 * runnable takes the screenshot and ends the scan state.
 */
package com.cydalin.privacy.home;

import android.os.Handler;
import android.view.animation.Animation;

import com.tormerio.commons.utils.AppLogger;

class ShieldFadeInAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final Handler handler;

    ShieldFadeInAnimationListener(MainActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AppLogger.debug("MainActivity123", "Start shield fade in animation");
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogger.debug("MainActivity123", "shieldFadeInAnimOuter onAnimationEnd");
        this.handler.postDelayed(new ShieldFadeInEndRunnable(this), 100);
    }
}
