package com.cydalin.privacy.home;

import com.tormerio.a.e.g;

class ScreenshotAfterFadeRunnable implements Runnable {
    final ShieldFadeInEndRunnable outer;

    ScreenshotAfterFadeRunnable(ShieldFadeInEndRunnable shieldFadeInEndRunnable) {
        this.outer = shieldFadeInEndRunnable;
    }

    @Override
    public void run() {
        g.b("MainActivity123", "Screenshot (from shield fade in animation end event) done");
        // Recommended apps open only if the window still has focus when the screenshot completes.
        if (outer.outer.activity.windowFocused) {
            outer.outer.activity.openRecommendedApps(true);
        }
    }
}
