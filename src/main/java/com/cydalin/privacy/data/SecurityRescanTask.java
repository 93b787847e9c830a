/*
 * Asks the SecurityRater singleton for a fresh rescan each time it runs.
 */
package com.cydalin.privacy.data;

import com.cydalin.privacy.utils.SecurityRater;

/**
 * Rescans the security rating after the app list has reloaded for a new install.
 */
class SecurityRescanTask implements Runnable {
    final PackageAddedTask parent;

    SecurityRescanTask(PackageAddedTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SecurityRater.getInstance().rescan();
    }
}
