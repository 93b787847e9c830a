package com.cydalin.privacy.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cydalin.privacy.R;
import com.tormerio.app.framework.BaseApplication;

/**
 * The ongoing notification that keeps DaemonService in the foreground.
 */
public class DaemonNotification {

    private static final String CHANNEL_ID = "daemon";

    private static DaemonNotification instance;

    public static synchronized DaemonNotification getInstance() {
        if (instance == null) {
            instance = new DaemonNotification();
        }
        return instance;
    }

    public Notification getNotification() {
        Context context = BaseApplication.getContext();
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }
}
