/*
 * Runs an hour after a package removal unless the package is reinstalled first: reloads the app
 * list and releases that package's lock protection.
 */
package com.cydalin.privacy.data;

import com.cydalin.privacy.appguard.AppGuard;

class LockExpireTask implements Runnable {

    final PackageRemovedTask parent;

    LockExpireTask(PackageRemovedTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InstalledAppManager.getInstance().refreshAppList(null, null);
        AppGuard.getInstance().releaseProtection(ProtectionType.LOCK, parent.packageName);
    }
}
