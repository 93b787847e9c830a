package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.MediaManager;

class LoadLibBucketsRunnable implements Runnable {

    final LibBucketsGridActivity activity;

    LoadLibBucketsRunnable(LibBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Message 1 refills the list in place on the main thread, so bucketAdapter keeps the same
        // list reference, and refreshes the views.
        activity.loadHandler.obtainMessage(1, MediaManager.getInstance().queryMedia(activity.mediaType)).sendToTarget();
    }
}
