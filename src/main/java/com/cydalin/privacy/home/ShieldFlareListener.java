/*
 * Handles the shield flare animation, logging its start. At the end, it hides the surrounding
 * light, and if the scan flag is cleared it either flashes the shield for the EXCELLENT level or
 * takes a screenshot. That screenshot's callback then updates the suggest panel.
 */
package com.cydalin.privacy.home;

import android.view.View;
import android.view.animation.Animation;

import com.cydalin.privacy.utils.PrivacyLevel;
import com.tormerio.commons.utils.AppLogger;

class ShieldFlareListener extends AnimationListenerAdapter {
    final MainActivity activity;

    ShieldFlareListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        AppLogger.info("MainActivity123", "Shield flare onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogger.info("MainActivity123", "Shield flare onAnimationEnd");
        activity.shieldSurroundingLight.setVisibility(View.INVISIBLE);
        // While the scan flag is still set, ending the flare only logs and hides the light.
        if (!activity.isPlayingScanAnimation) {
            if (activity.currentLevel == PrivacyLevel.EXCELLENT) {
                activity.startShieldFlashAnimation();
            } else {
                activity.takeScreenshot(new ShieldFlareEndRunnable(this));
            }
        }
    }
}
