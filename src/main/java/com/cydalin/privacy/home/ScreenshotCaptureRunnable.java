/*
 * First stage of the screenshot pipeline: copies the activity container's drawing cache into a new
 * bitmap, then hands it to ScreenshotBlurRunnable on a new thread. If the capture throws, it
 * clears isTakingScreenshot and posts the callback to the main looper so callers are still
 * notified.
 */
package com.cydalin.privacy.home;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tormerio.commons.utils.AppLogger;

class ScreenshotCaptureRunnable implements Runnable {
    final Runnable callback;
    final MainActivity activity;

    ScreenshotCaptureRunnable(MainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            activity.container.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(activity.container.getDrawingCache());
            activity.container.setDrawingCacheEnabled(false);
        } catch (Throwable th) {
            th.printStackTrace();
            activity.isTakingScreenshot = false;
            if (this.callback != null) {
                new Handler(activity.getMainLooper()).post(this.callback);
            }
            AppLogger.info("MainActivity123", "Screenshot taken failed, failed to capture view's drawing cache");
            return;
        }
        new Thread(new ScreenshotBlurRunnable(this, bitmap)).start();
    }
}
