/*
 * Forwards package install and removal broadcasts to the app manager by package name, then starts
 * the daemon service for every broadcast it receives.
 */
package com.cydalin.privacy.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydalin.privacy.DaemonService;

public class AppSetupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The data URI has the form package:com.example.app, so its scheme-specific part is
            // the bare package name com.example.app.
            InstalledAppManager.getInstance().onPackageAdded(intent.getData().getSchemeSpecificPart());
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            InstalledAppManager.getInstance().onPackageRemoved(intent.getData().getSchemeSpecificPart());
        }

        // When receiving broadcast, make sure daemon service is running
        context.startService(new Intent(context, DaemonService.class));
    }
}
