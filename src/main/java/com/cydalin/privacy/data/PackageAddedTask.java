/*
 * Handles one package install on the manager's handler thread. A reinstall within an hour of
 * removal only cancels the pending cleanup. Any other install reloads the app list with a rescan
 * callback, may schedule the new-app lock alert and reports the package to analytics.
 */
package com.cydalin.privacy.data;

import android.os.Handler;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PasswordPrefs;

import java.util.List;

class PackageAddedTask implements Runnable {
    final InstalledAppManager manager;

    final String packageName;

    PackageAddedTask(InstalledAppManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        com.tormerio.commons.utils.AppLogger.debug("PMPackageManager", "addPackage(), package name = " + packageName);

        // The stored value is the exact String that was used as the cleanup task's token; Handler
        // matches tokens by identity, so this value, not this task's own packageName, cancels the
        // pending LockExpireTask.
        Object removed = manager.removedPackages.remove(packageName);

        if (removed != null) {
            com.tormerio.commons.utils.AppLogger.debug("PMPackageManager", "addPackage(), package name = " + packageName + ", just removed, do nothing");
            manager.handler.removeCallbacksAndMessages(removed);
        } else {
            // This runs on the handler thread, so the new Handler() passed below binds to that
            // thread and the rescan task runs there after the load.
            com.tormerio.commons.utils.AppLogger.debug("PMPackageManager", "addPackage(), package name = " + packageName + ", refresh cache and popup alert");
            // Refresh cache
            manager.refreshAppList(new SecurityRescanTask(this), new Handler());

            // If new app lock alert is on, do the rest
            if (PasswordPrefs.isNewAppLockAlertEnabled()) {
                // If scanning the white list is on, only pop up the alert window
                // when this package is in the white list
                Boolean scanWhiteListEnabled = com.tormerio.config.CommonsFacade.getBooleanConfig(true, new String[]{"Application", "ScanWhiteListOnNewAppInstalled"});
                boolean inWhiteList = false;
                // The white-list config is a list of package-name lists; the nested loops stop at
                // the first exact match.
                if (scanWhiteListEnabled) {
                    List regPkgNameListList = com.tormerio.config.CommonsFacade.getListConfig("Application", "AppLockWhiteList");
                    for (List regPkgNameList : (List<List>)regPkgNameListList) {
                        for (String regPkgName : (List<String>)regPkgNameList) {
                            if (TextUtils.equals(regPkgName, packageName)) {
                                inWhiteList = true;
                                break;
                            }
                        }

                        if (inWhiteList) {
                            break;
                        }
                    }
                }

                // The alert is scheduled when scanning is off, or when scanning is on and the
                // package is listed; it runs 2000 ms later on the same handler.
                if (!scanWhiteListEnabled || inWhiteList) {
                    com.tormerio.commons.utils.AppLogger.info("PMPackageManager", "Ask user to lock new app");
                    manager.handler.postDelayed(new NewAppAlertTask(this), 2000);
                }
            }

            // Report competitor apps
            manager.reportCompetitor(packageName);
        }
    }

}
