/*
 * Handles a tap on the settings menu item. It logs whether the settings hint was showing, rebuilds
 * and shows the popup menu, and refreshes the settings icon. If the device admin checkbox exists,
 * it also updates that checkbox's icon.
 */
package com.cydalin.privacy.home;

import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

class SettingsMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    final MainActivity activity;
    SettingsMenuItemClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        com.tormerio.commons.utils.AppLogger.debug("MainActivity123", "onMenuItemClick");
        if (activity.hasSettingsHint()) {
            com.tormerio.app.analytics.Analytics.logEvent("Btn_Setting_Main_Clicked","name","Settings_WithYellowPoint");
        } else {
            com.tormerio.app.analytics.Analytics.logEvent("Btn_Setting_Main_Clicked", "name", "Settings_WithoutYellowPoint");
        }
        activity.shouldRefreshLevel = false;
        activity.buildPopupItems();
        activity.showPopupMenu();
        activity.refreshSettingsIcon();
        // deviceAdminCheckbox may be null until the popup creates it.
        if (activity.deviceAdminCheckbox != null) {
            com.tormerio.commons.utils.AppLogger.debug("MainActivity123", "Non-null checkbox");
            activity.deviceAdminCheckbox.setImageDrawable(ContextCompat.getDrawable(activity, activity.getDeviceAdminIconRes()));
        }
        // Returning false leaves the menu item event unconsumed, so other handling may still run.
        return false;
    }
}
