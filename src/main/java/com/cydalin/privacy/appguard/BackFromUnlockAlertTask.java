/*
 * Shows the back-from-unlock alert over whatever AppLaunchStats.getCurrent() returns when the task
 * runs.
 */
package com.cydalin.privacy.appguard;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.AppLaunchStats;

/**
 * Runs when the set-password prompt closes without a password set: the second task passed to it.
 */
class BackFromUnlockAlertTask implements Runnable {


    BackFromUnlockAlertTask(AppGuard lock) { guard = lock; }


    @Override
    public void run()
    {
        // The launch stats are read at run time, not when the task is built.
        PrivacyUtils.showBackFromUnlockAlert(AppLaunchStats.getCurrent());
    }

    final AppGuard guard;
}
