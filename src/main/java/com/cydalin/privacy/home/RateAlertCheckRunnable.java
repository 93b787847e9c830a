/*
 * Checks MainActivity's windowFocused field when it runs rather than when it is posted, so a
 * window that lost focus in between gets no alert.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyUtils;

class RateAlertCheckRunnable implements Runnable {
    final MainActivity activity;

    RateAlertCheckRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // The rate alert shows only while the window has focus and shouldPopRateAlert agrees.
        if (activity.windowFocused) {
            if (PrivacyUtils.shouldPopRateAlert()) {
                PrivacyUtils.showRateAlert(activity);
            }
        }
    }
}
