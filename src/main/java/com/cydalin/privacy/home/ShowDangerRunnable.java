/*
 * Timed scan step: stops the scan if its flag was cleared, otherwise switches the color theme to
 * the DANGER level, passing true.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyLevel;

class ShowDangerRunnable implements Runnable {
    final MainActivity activity;

    ShowDangerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        } else {
            activity.changeColorTheme(PrivacyLevel.DANGER, true);
        }
    }
}
