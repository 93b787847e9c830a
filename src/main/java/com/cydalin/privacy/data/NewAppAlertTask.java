/*
 * Posted two seconds after an install. Opens the lock alert screen with a bundle that marks it as
 * a new-app alert for the installed package, then logs that the alert was shown.
 */
package com.cydalin.privacy.data;

import android.os.Bundle;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.lockscreen.LockAlertActivity;

class NewAppAlertTask implements Runnable {

    final PackageAddedTask parent;

    NewAppAlertTask(PackageAddedTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Pop up alert window
        Bundle bundle = new Bundle();
        bundle.putString("DaemonService.POP_ACTIVITY_INTENT_KEY", "TAG_NEW_APP");
        bundle.putString("DaemonService.POP_ACTIVITY_INTENT_VALUE", parent.packageName);
        AppGuard.launchActivity(parent.manager.context, LockAlertActivity.class, bundle);

        // Report new app installed
        com.tormerio.app.analytics.Analytics.logEvent("Alert_NewAppInstalled_Viewed");
    }
}
