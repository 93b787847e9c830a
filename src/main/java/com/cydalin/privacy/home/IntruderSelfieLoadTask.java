package com.cydalin.privacy.home;

import android.os.Handler;

import com.cydalin.privacy.data.MediaManager;

/**
 * Refills selfies in place so the adapter keeps the same list.
 */
class IntruderSelfieLoadTask implements Runnable {
    final IntruderSelfieActivity activity;

    IntruderSelfieLoadTask(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selfies.clear();
        activity.selfies.addAll(MediaManager.getInstance().listIntruderSelfies());
        // The adapter refresh is posted to the main looper.
        Handler mainHandler = new Handler(activity.getMainLooper());
        mainHandler.post(new IntruderSelfieRefreshRunnable(this));
    }
}
