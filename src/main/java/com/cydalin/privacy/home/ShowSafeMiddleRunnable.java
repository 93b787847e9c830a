/*
 * Timed scan step: stops the scan if its flag was cleared, otherwise switches the color theme to
 * the SAFE_MIDDLE level, passing true.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyLevel;

class ShowSafeMiddleRunnable implements Runnable {
    final MainActivity activity;

    ShowSafeMiddleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        } else {
            activity.changeColorTheme(PrivacyLevel.SAFE_MIDDLE, true);
        }
    }
}
