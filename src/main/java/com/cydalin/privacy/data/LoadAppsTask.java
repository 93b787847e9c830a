/*
 * Runs on the manager's handler thread. It lists the installed apps, keeps only lockable ones and
 * publishes the list. It then wakes waiting readers, posts the queued callbacks and finally warms
 * the icon and label caches.
 */
package com.cydalin.privacy.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class LoadAppsTask implements Runnable {
    final InstalledAppManager manager;

    LoadAppsTask(InstalledAppManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<ApplicationInfo> installedApps = manager.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        List lockableApps = new ArrayList(installedApps.size() / 2);

        for (ApplicationInfo appInfo : installedApps) {
            if (manager.isLockable(appInfo)) {
                lockableApps.add(appInfo);
            }
        }

        manager.installedApps = lockableApps;

        // The flags, the wakeup and the callbacks are handled under one lock, so a refreshAppList
        // call either queues its callback before this block and gets posted here, or sees loading
        // as false and starts a new load.
        synchronized (manager) {
            manager.loading = false;
            manager.loaded = true;
            manager.notifyAll();

            Set runnables = manager.pendingCallbacks.keySet();
            for (Object runnable : runnables) {
                ((Handler)manager.pendingCallbacks.get(runnable)).post((Runnable)runnable);
            }
            manager.pendingCallbacks.clear();
        }

        // Calling getIcon(appInfo) and getLabel(appInfo) fills the packageName->icon and packageName->label caches
        for (ApplicationInfo appInfo : (List<ApplicationInfo>)manager.installedApps) {
            // Callbacks are posted before this loop, so they may run before the caches are filled
            // and then load icons and labels on demand.
            manager.getIcon(appInfo);
            manager.getLabel(appInfo);
        }
    }
}
