/*
 * Entering and leaving the foreground in one onStartCommand call, then stopping itself, is the
 * whole job; onBind returns null, so nothing can bind to it.
 */
package com.cydalin.privacy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydalin.privacy.utils.DaemonNotification;
import com.tormerio.commons.utils.AppLogger;

/**
 * Started by DaemonService when the brand need not always show the notification. It goes
 * foreground with the daemon's notification id and leaves at once, which takes that notification
 * away while DaemonService stays in the foreground.
 */
public class DummyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug("DummyService", "onStartCommand");
        startForeground(100, DaemonNotification.getInstance().getNotification());
        // Passing true removes the notification as the service leaves the foreground.
        stopForeground(true);
        stopSelf();
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        return START_NOT_STICKY;
    }
}
