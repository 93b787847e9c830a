/*
 * Counts failed confirmations in LockActivity. On the second one it resets the counter, returns
 * the activity to set mode and reattaches the input listener for the current password style.
 */
package com.cydalin.privacy.lockscreen;

import com.tormerio.commons.utils.AppLogger;

class NotConfirmedTask implements Runnable {
    final LockActivity activity;

    NotConfirmedTask(LockActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.notConfirmedCount++;
        AppLogger.debug("LockActivity123", "Not confirmed count = " + activity.notConfirmedCount);

        // For example, the first call leaves the count at 1; the second reaches 2 and restarts
        // password setup.
        if (activity.notConfirmedCount == 2) {
            activity.notConfirmedCount = 0;
            activity.isSetPasswordMode = true;
            activity.isConfirmMode = false;
            activity.updatePromptsForMode();
            // style 0 is gesture
            if (activity.passwordStyle == 0) {
                activity.setupGestureListener();
            } else {
                activity.setupKeyboardListener();
            }
        }
    }
}
