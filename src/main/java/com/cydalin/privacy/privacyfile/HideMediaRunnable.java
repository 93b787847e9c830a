/*
 * Background job that hides the file at the activity's captureUri: action 1 hides it as a photo,
 * action 2 as a video. It then sends message 2 to the activity's bucketLoader, so the hiding
 * dialog closes and the buckets reload.
 */
package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.MediaManager;
import com.tormerio.commons.utils.AppLogger;

class HideMediaRunnable implements Runnable {

    final HiddenBucketsGridActivity activity;
    final int action;

    HideMediaRunnable(HiddenBucketsGridActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Move the media captured by the camera into the private directory
        if (action == 1) {
            MediaManager.getInstance().requestHidePhoto(activity, activity.captureUri.getPath(), "Captured by camera", true);
        } else if (action == 2) {
            AppLogger.debug("HiddenBucketsGridActivity", "Video path:" + activity.captureUri.getPath());
            MediaManager.getInstance().requestHideVideo(activity, activity.captureUri.getPath(), true);
        }
        // This is sent after the hide call returns, and also for an unknown action that hid
        // nothing, so the dialog is dismissed in both cases.
        activity.bucketLoader.sendEmptyMessage(2);
    }
}
