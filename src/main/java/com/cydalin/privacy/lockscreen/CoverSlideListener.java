/*
 * Reacts to the cover's slide control. A completed slide marks the AppCoverActivity unlocked and
 * moves on to the lock activity, while the close button sends the user home.
 */
package com.cydalin.privacy.lockscreen;

import com.cydalin.privacy.view.SlideCallback;
import com.tormerio.commons.utils.AppLogger;

class CoverSlideListener implements SlideCallback {
    final AppCoverActivity activity;

    CoverSlideListener(AppCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideSuccess() {
        AppLogger.debug(AppCoverActivity.CLASS_NAME, "onSlideSuccess");
        // Set before launchLockActivity is called, so the flag is already true during that call.
        activity.unlocked = true;

        activity.launchLockActivity();
    }

    @Override
    public void onCloseClicked() {
        AppLogger.debug(AppCoverActivity.CLASS_NAME, "User clicked close button");
        activity.exitToHome();
    }
}
