/*
 * Callback for the screenshot taken after the shield fade-in. It reaches the activity through two
 * outer links and opens the recommended apps, passing true, only if the activity window still has
 * focus.
 */
package com.cydalin.privacy.home;

import com.tormerio.commons.utils.AppLogger;

class ScreenshotAfterFadeRunnable implements Runnable {
    final ShieldFadeInEndRunnable outer;

    ScreenshotAfterFadeRunnable(ShieldFadeInEndRunnable shieldFadeInEndRunnable) {
        this.outer = shieldFadeInEndRunnable;
    }

    @Override
    public void run() {
        AppLogger.debug("MainActivity123", "Screenshot (from shield fade in animation end event) done");
        if (outer.outer.activity.windowFocused) {
            outer.outer.activity.openRecommendedApps(true);
        }
    }
}
