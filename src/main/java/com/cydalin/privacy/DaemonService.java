/*
 * Runs as a sticky, unbound service. On its first start command it makes sure the app guard
 * singleton exists and moves itself to the foreground with the shared daemon notification. A
 * companion service is also started unless the device brand is on a configured list. When
 * destroyed it sends a broadcast so that receivers can react.
 */
package com.cydalin.privacy;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.utils.DaemonNotification;
import com.tormerio.config.CommonsFacade;
import com.tormerio.commons.utils.AppLogger;

import java.util.List;

public class DaemonService extends Service {

    /**
     * Lets repeated start commands on the same instance skip the foreground setup. A new instance,
     * created when the system restarts the sticky service, starts with this false and runs the
     * setup again.
     */
    private boolean foregroundStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug("DaemonService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        AppLogger.debug("DaemonService", "onDestroy");
        sendBroadcast(new Intent("com.zerogravity.privacy.ACTION_SERVICE_DESTROYED"));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug("DaemonService", "onStartCommand");
        // Make sure the app guard is created.
        AppGuard.getInstance();


        if (!foregroundStarted) {
            AppLogger.debug("DaemonService", "onStartCommand(), set foreground service");
            startForeground(100, DaemonNotification.getInstance().getNotification());
            // Brands listed in the config always show the notification.
            boolean shouldAlwaysShowNotification = false;
            List<String> alwayShowNotificationBrands = (List<String>) CommonsFacade.getListConfig("Application", "AlwaysShowNotificationBrands");
            if (alwayShowNotificationBrands != null) {
                String brand = Build.BRAND;
                for (String alwayShowNotificationBrand : alwayShowNotificationBrands) {
                    // TextUtils.equals accepts a null brand. If the config list is missing, the
                    // flag stays false and the companion service is started.
                    if (TextUtils.equals(brand, alwayShowNotificationBrand)) {
                        shouldAlwaysShowNotification = true;
                        break;
                    }
                }
            }
            AppLogger.debug("DaemonService", "onStartCommand(), shouldAlwaysShowNotification = " + shouldAlwaysShowNotification);
            if (!shouldAlwaysShowNotification) {
                startService(new Intent(this, DummyService.class));
            }
            foregroundStarted = true;
        }
        return START_STICKY;
    }
}
