/*
 * Stand-in for the maker's version tracker com.tormerio.app.version.VersionTracker (outside code).
 * Compares the app's versionCode with the one stored at the last launch.
 */
package com.tormerio.app.version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.AppLaunchStats;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.AppPreferences;

public class VersionTracker {
    private static final String PREF_KEY_VERSION_CODE = "hs.app.version.VERSION_CODE";
    private static boolean checked;
    private static boolean firstLaunch;
    private static int launchSessionId;

    /**
     * True for the whole run of the first launch after an install or upgrade; checked once per
     * application (process).
     */
    public static boolean isFirstLaunchSinceUpgrade() {
        Context context = BaseApplication.getContext();
        if (!checked) {
            checked = true;
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // keeps 0
            }
            AppPreferences preferences = AppPreferences.getInstance();
            firstLaunch = preferences.getInt(PREF_KEY_VERSION_CODE, -1) != versionCode;
            preferences.putInt(PREF_KEY_VERSION_CODE, versionCode);
            launchSessionId = AppLaunchStats.getCurrentSessionId();
        }
        return firstLaunch;
    }

    /**
     * True during the first session of the first launch after an install or upgrade.
     */
    public static boolean isFirstSessionSinceUpgrade() {
        return isFirstLaunchSinceUpgrade() && AppLaunchStats.getCurrentSessionId() == launchSessionId + 1;
    }
}
