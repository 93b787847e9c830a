/*
 * Second stage of the screenshot pipeline, run on the background thread that
 * ScreenshotCaptureRunnable starts. It may draw the captured view over the current level's
 * background, then blurs the result, stores it in MainActivity.screenshot and writes a copy to the
 * cache directory. Every exit path first clears the activity's isTakingScreenshot flag. Each path
 * then posts the capture task's callback, if there is one, to the main looper, so the callback
 * runs on the UI thread whether or not the screenshot succeeded.
 */
package com.cydalin.privacy.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.StackBlur;
import com.tormerio.commons.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ScreenshotBlurRunnable implements Runnable {
    final Bitmap bitmap;
    final ScreenshotCaptureRunnable captureTask;

    ScreenshotBlurRunnable(ScreenshotCaptureRunnable captureTask, Bitmap bitmap) {
        this.captureTask = captureTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap morphedBitmap;
        // Only when the moving shapes view exists is the level background drawn first, scaled to
        // the capture's full size, with the capture drawn on top; otherwise the capture is blurred
        // as is.
        if (captureTask.activity.movingShapesView != null) {
            try {
                morphedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                captureTask.activity.isTakingScreenshot = false;
                if (this.captureTask.callback != null) {
                    new Handler(captureTask.activity.getMainLooper()).post(this.captureTask.callback);
                }
                AppLogger.info("MainActivity123", "Screenshot failed, OOM");
                return;
            }
            // Draw the level background under the captured view
            Canvas canvas = new Canvas(morphedBitmap);
            LevelStyle levelStyle = LevelStyle.forLevel(captureTask.activity.currentLevel);
            canvas.drawBitmap(captureTask.activity.movingShapesView.loadBitmap(levelStyle.backgroundResId), null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else morphedBitmap = bitmap;
        // Blurs with 2.0 and 2 dp converted to rounded pixels; a null result is treated as a
        // failed blur.
        Bitmap blurredBitmap = StackBlur.blur(morphedBitmap, 2.0F, PrivacyUtils.dpToPixelsRounded(2));

        if (blurredBitmap == null) {
            AppLogger.info("MainActivity123", "Screenshot failed, failed to blur image");
            captureTask.activity.isTakingScreenshot = false;
            if (this.captureTask.callback != null) {
                new Handler(captureTask.activity.getMainLooper()).post(this.captureTask.callback);
            }
        } else {
            AppLogger.info("MainActivity123", "Screenshot taken successfully");
            MainActivity.screenshot = blurredBitmap;
            captureTask.activity.isTakingScreenshot = false;

            if (this.captureTask.callback != null) {
                new Handler(captureTask.activity.getMainLooper()).post(this.captureTask.callback);
            }

            // Recycled only after the blur result exists; when no composite was made this is the
            // captured bitmap itself.
            morphedBitmap.recycle();

            String path = captureTask.activity.getCacheDir() + "/screenshot_main_activity.png";
            File file = new File(path);
            FileOutputStream fOutStream = null;
            try {
                fOutStream = new FileOutputStream(file);
                // The callback has already been posted, so a write failure here only logs and
                // leaves the in-memory screenshot in place.
                blurredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);
                fOutStream.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
                AppLogger.info("MainActivity123", "Screenshot failed, file writing IOException");
            } finally {
                if (fOutStream != null) {
                    try {
                        fOutStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }
}
