package com.cydalin.privacy.home;

import android.os.Handler;

import com.cydalin.privacy.data.MediaManager;

import java.util.List;

/**
 * Loads the selfies; the refresh refills the activity's list in place so the adapter keeps the
 * same list.
 */
class IntruderSelfieLoadTask implements Runnable {
    final IntruderSelfieActivity activity;
    List selfies;

    IntruderSelfieLoadTask(IntruderSelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        selfies = MediaManager.getInstance().listIntruderSelfies();
        // The adapter's list is refilled and refreshed on the main looper.
        Handler mainHandler = new Handler(activity.getMainLooper());
        mainHandler.post(new IntruderSelfieRefreshRunnable(this));
    }
}
