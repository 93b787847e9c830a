package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.MediaManager;

class LoadLibBucketsRunnable implements Runnable {

    final LibBucketsGridActivity activity;

    LoadLibBucketsRunnable(LibBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refills in place so bucketAdapter keeps the same list reference; message 1 then
        // refreshes the views.
        activity.buckets.clear();
        activity.buckets.addAll(MediaManager.getInstance().queryMedia(activity.mediaType));
        activity.loadHandler.sendEmptyMessage(1);
    }
}
