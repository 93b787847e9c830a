/*
 * Handles the alert's lock button. It requests LOCK protection for the package through AppGuard,
 * shows a toast naming the app and dismisses the alert.
 */
package com.cydalin.privacy.lockscreen;

import android.view.View;
import android.widget.Toast;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.data.ProtectionType;
import com.tormerio.app.analytics.Analytics;

class LockAppClickListener implements View.OnClickListener {
    final LockAlertActivity activity;
    final AppGuard appLockManager;
    final String packageName;

    LockAppClickListener(LockAlertActivity activity, AppGuard appLockManager, String packageName) {
        this.activity = activity;
        this.appLockManager = appLockManager;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Btn_Set_Newappinstalleds_Clicked");
        // Protection is requested before the toast, and the toast is shown without checking what
        // requestProtection did.
        appLockManager.requestProtection(activity, ProtectionType.LOCK, packageName);

        InstalledAppManager appManager = InstalledAppManager.getInstance();
        // The label is looked up again from the package's ApplicationInfo rather than read from
        // the alert's title view.
        String label = appManager.getLabel(appManager.findAppInfo(packageName));

        Toast.makeText(activity,
                activity.getResources().getString(R.string.lock_alert_locked_toast)
                        + " "
                        + label,
                Toast.LENGTH_SHORT).show();
        activity.dismissAlert();
    }
}
