package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.utils.PrivacyUtils;

class ScanMediaRunnable implements Runnable {

    final LibBucketsGridActivity activity;

    ScanMediaRunnable(LibBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only shows the rate alert; no scanning happens here.
        PrivacyUtils.showRateAlert(activity);
    }
}
