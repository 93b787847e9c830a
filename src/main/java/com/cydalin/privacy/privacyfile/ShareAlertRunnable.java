/*
 * Logs the share-alert button event, opens HiddenBucketsGridActivity for the image media type, and
 * finishes the calling activity.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;

import com.cydalin.privacy.data.MediaType;

class ShareAlertRunnable implements Runnable {
    final SendImageActivity activity;

    ShareAlertRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.tormerio.app.analytics.Analytics.logEvent("Btn_ShareAlertGo_Clicked");
        Intent intent = new Intent(this.activity, HiddenBucketsGridActivity.class);
        // The media type is passed as its value under INTENT_KEY_MEDIA_TYPE, not as the enum
        // itself.
        intent.putExtra("INTENT_KEY_MEDIA_TYPE", MediaType.IMAGE.getValue());
        this.activity.startActivity(intent);
        // Finishing right after starting the grid closes this screen so that back navigation skips
        // it.
        this.activity.finish();
    }
}
