/*
 * Builds the ongoing notification with the launcher icon and app name for a foreground service.
 * The notification is rebuilt from the application context on each call. Only the holder object is
 * shared, created lazily by getInstance.
 */
package com.cydalin.privacy.utils;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.cydalin.privacy.R;
import com.tormerio.app.framework.BaseApplication;

/**
 * The ongoing notification that keeps DaemonService in the foreground.
 */
public class DaemonNotification {

    private static DaemonNotification instance;

    /**
     * Synchronized, so two threads calling at once still get the same instance.
     */
    public static synchronized DaemonNotification getInstance() {
        if (instance == null) {
            instance = new DaemonNotification();
        }
        return instance;
    }

    public Notification getNotification() {
        Context context = BaseApplication.getContext();
        // An ongoing notification cannot be swiped away by the user.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }
}
