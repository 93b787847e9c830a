/*
 * Listens to the scan text fade-out: at the start it logs and stops the scan if the activity's
 * scan flag was cleared, and at the end it hides the scan text. INVISIBLE keeps the view's layout
 * space.
 */
package com.cydalin.privacy.home;

import android.view.View;
import android.view.animation.Animation;

import com.tormerio.commons.utils.AppLogger;

class ScanTextFadeOutListener extends AnimationListenerAdapter {
    final MainActivity activity;

    ScanTextFadeOutListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AppLogger.debug("MainActivity123", "Start fade out scan text animation");

        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.scanText.setVisibility(View.INVISIBLE);
    }
}
