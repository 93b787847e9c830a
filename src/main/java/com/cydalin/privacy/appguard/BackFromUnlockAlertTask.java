package com.cydalin.privacy.appguard;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.AppLaunchStats;

/**
 * Shown as the second task passed to the set-password prompt.
 */
class PermissionRequestTask implements Runnable {


    PermissionRequestTask(AppGuard lock) { guard = lock; }


    @Override
    public void run()
    {
        PrivacyUtils.showBackFromUnlockAlert(AppLaunchStats.getCurrent());
    }

    final AppGuard guard;
}
