package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.MediaType;

class LoadHiddenMediasRunnable implements Runnable {

    final HiddenBucketsGridActivity activity;

    LoadHiddenMediasRunnable(HiddenBucketsGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Refills the shared list in place so the adapter keeps the same list reference.
     */
    @Override
    public void run() {
        activity.buckets.clear();
        activity.buckets.addAll(activity.mediaType == MediaType.IMAGE ? MediaManager.getInstance().getHiddenPhotos(): MediaManager.getInstance().getHiddenVideos());
        // Message 1 updates views and the adapter once the list is filled.
        activity.bucketLoader.sendEmptyMessage(1);
    }
}
