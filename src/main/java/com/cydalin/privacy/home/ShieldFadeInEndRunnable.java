/*
 * Ends the scan sequence after the shield fade-in. It requests a screenshot whose callback may
 * open the recommended apps, and clears isPlayingScanAnimation only after that request. It then
 * recycles the bitmaps used by the outer shield and the moving shapes.
 */
package com.cydalin.privacy.home;

import com.tormerio.commons.utils.AppLogger;

class ShieldFadeInEndRunnable implements Runnable {
    final ShieldFadeInAnimationListener outer;

    ShieldFadeInEndRunnable(ShieldFadeInAnimationListener shieldFadeInAnimationListener) {
        this.outer = shieldFadeInAnimationListener;
    }

    @Override
    public void run() {
        outer.activity.takeScreenshot(new ScreenshotAfterFadeRunnable(this));
        AppLogger.debug("MainActivity123", "isPlayingScanAnimation <- false, and recycle bitmaps used in scan animation");
        outer.activity.isPlayingScanAnimation = false;
        outer.activity.shieldOuterView.recycleBitmaps();
        outer.activity.movingShapesView.recycleUnusedBitmaps();
    }
}
