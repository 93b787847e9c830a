/*
 * Records a removed package and schedules its lock cleanup one hour later (60*60*1000 = 3,600,000
 * ms of uptime), using the package name as token so a reinstall can cancel the cleanup.
 */
package com.cydalin.privacy.data;

import android.os.SystemClock;

class PackageRemovedTask implements Runnable {
    final InstalledAppManager manager;
    final String packageName;

    PackageRemovedTask(InstalledAppManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        com.tormerio.commons.utils.AppLogger.debug("PMPackageManager", "removePackage(), package name = " + packageName);
        manager.removedPackages.put(packageName, packageName);
        manager.handler.postAtTime(new LockExpireTask(this), packageName, SystemClock.uptimeMillis()+60*60*1000);
    }
}
