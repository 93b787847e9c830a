/*
 * Runs a timed scan step: if the activity's scan flag has been cleared it stops the scan;
 * otherwise it starts the shield flare animation.
 */
package com.cydalin.privacy.home;

class ResumeScanRunnable implements Runnable {
    final MainActivity activity;

    ResumeScanRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        } else {
            activity.startShieldFlareAnimation();
        }
    }
}
