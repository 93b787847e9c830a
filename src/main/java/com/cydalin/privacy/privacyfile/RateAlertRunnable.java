/*
 * Task that shows the rate alert over LibBucketsGridActivity, meant for posting to a Handler.
 */
package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.utils.PrivacyUtils;

class RateAlertRunnable implements Runnable {

    final LibBucketsGridActivity activity;

    RateAlertRunnable(LibBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only shows the rate alert.
        PrivacyUtils.showRateAlert(activity);
    }
}
