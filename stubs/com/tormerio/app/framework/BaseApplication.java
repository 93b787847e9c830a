/*
 * Stand-in for the maker's base application com.tormerio.app.framework.BaseApplication (outside code;
 * also seen as com.tormerio.app.b.a_2, AppContext and AppContextHolder). Keeps the application context,
 * starts the config (CommonsFacade.init) and counts the sessions (AppLaunchStats).
 */
package com.tormerio.app.framework;

import android.app.Application;
import android.content.Context;

import com.tormerio.app.version.VersionTracker;
import com.tormerio.config.CommonsFacade;

public class BaseApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        CommonsFacade.init(this, getApplicationInfo().loadLabel(getPackageManager()).toString(), false);
        // Checked before any activity starts, so the first session after an upgrade is known.
        VersionTracker.isFirstLaunchSinceUpgrade();
        registerActivityLifecycleCallbacks(new AppLaunchStats());
    }
}
