/*
 * Delivers SavePhotoTask's results to the view's PhotoTakenListener on the thread whose looper it
 * was created on. It holds the view weakly, so a pending message does not keep a discarded view
 * alive. If the view or listener is gone, the callback is skipped.
 */
package com.cydalin.privacy.lockscreen;

import android.os.Handler;
import android.os.Message;

import com.tormerio.commons.utils.AppPreferences;

import java.lang.ref.WeakReference;

class SnapHandler extends Handler {

    private WeakReference viewRef;

    SnapHandler(SnapSurfaceView v) {
        viewRef = new WeakReference(v);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SnapSurfaceView view = (SnapSurfaceView) viewRef.get();

        switch (msg.what) {
            // photo failed
            case 34661:
                if (view != null && view.photoListener != null) {
                    view.photoListener.onPhotoFailed();
                }
                break;
            // photo saved
            case 4660:
                if (view != null && view.photoListener != null) {
                    view.photoListener.onPhotoSaved((String) (msg.obj));
                }
                // Set for every saved photo, even when no view or listener is left to be told.
                AppPreferences.getInstance().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", true);
                break;
            default:
                break;
        }
    }
}
