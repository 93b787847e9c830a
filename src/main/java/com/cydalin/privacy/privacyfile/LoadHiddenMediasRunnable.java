package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.MediaType;

import java.util.List;

class LoadHiddenMediasRunnable implements Runnable {

    final HiddenBucketsGridActivity activity;

    LoadHiddenMediasRunnable(HiddenBucketsGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the buckets; message 1 refills the shared list in place on the main thread, so the
     * adapter keeps the same list reference.
     */
    @Override
    public void run() {
        List loaded = activity.mediaType == MediaType.IMAGE ? MediaManager.getInstance().getHiddenPhotos(): MediaManager.getInstance().getHiddenVideos();
        activity.bucketLoader.obtainMessage(1, loaded).sendToTarget();
    }
}
