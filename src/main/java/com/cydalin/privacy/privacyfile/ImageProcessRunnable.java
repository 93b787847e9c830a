/*
 * Calls the activity's hideImages on the thread running it, then posts ImageProcessDoneRunnable to
 * the main looper for the UI follow-up.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

class ImageProcessRunnable implements Runnable {
    final SendImageActivity activity;

    ImageProcessRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.hideImages();
        (new Handler(Looper.getMainLooper())).post(new ImageProcessDoneRunnable(this));
    }
}
