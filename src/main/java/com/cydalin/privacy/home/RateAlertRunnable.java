/*
 * Task holding MainActivity as the host for PrivacyUtils.showRateAlert; unlike
 * RateAlertCheckRunnable, it checks nothing first.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyUtils;

class RateAlertRunnable implements Runnable {
    final MainActivity activity;

    RateAlertRunnable ( MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the rate alert with no focus or timing checks.
        PrivacyUtils.showRateAlert(activity);
    }
}
