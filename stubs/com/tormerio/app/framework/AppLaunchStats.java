/*
 * Stand-in for the maker's session statistics com.tormerio.app.framework.AppLaunchStats (outside code;
 * also seen as com.tormerio.app.b.c). A session starts when the first activity of the app starts and
 * ends when the last one stops; the session id is persisted and counts up. Keeps the resumed activity.
 */
package com.tormerio.app.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.AppPreferences;

public class AppLaunchStats implements Application.ActivityLifecycleCallbacks {
    private static final String PREF_KEY_SESSION_ID = "hs.app.session.SESSION_ID";
    private static AppLaunchStats instance;
    private int startedActivities;
    private Activity current;

    AppLaunchStats() {
        instance = this;
    }

    public static Activity getCurrent() {
        return instance != null ? instance.current : null;
    }

    public static int getCurrentSessionId() {
        return AppPreferences.getInstance().getInt(PREF_KEY_SESSION_ID, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            AppPreferences.getInstance().putInt(PREF_KEY_SESSION_ID, getCurrentSessionId() + 1);
            NotificationCenter.postNotification("hs.app.session.SESSION_START");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            NotificationCenter.postNotification("hs.app.session.SESSION_END");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
