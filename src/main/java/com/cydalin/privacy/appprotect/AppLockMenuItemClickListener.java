/*
 * Logs an analytics event for the menu item and opens the activity's popup menu. Returning false
 * lets the normal menu item handling still run.
 */
package com.cydalin.privacy.appprotect;

import android.view.MenuItem;

import com.tormerio.app.analytics.Analytics;

class AppLockMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private final InstalledAppsActivity activity;

    AppLockMenuItemClickListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Analytics.logEvent("Btn_AppLockView_Clicked");
        activity.showPopupMenu();
        return false;
    }
}
