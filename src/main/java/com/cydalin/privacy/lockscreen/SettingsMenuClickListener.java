/*
 * Logs a settings-click analytics event and returns false, so the menu item's normal handling
 * still runs.
 */
package com.cydalin.privacy.lockscreen;

import android.view.MenuItem;

import com.tormerio.app.analytics.Analytics;

class SettingsMenuClickListener implements android.view.MenuItem.OnMenuItemClickListener {

    final LockActivity activity;

    SettingsMenuClickListener(LockActivity a) {
        activity = a;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Analytics.logEvent("Btn_Setting_UnlockPage_Clicked");
        return false;
    }
}
