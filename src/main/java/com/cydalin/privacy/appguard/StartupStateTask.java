/*
 * Seeds the state machine on the guard thread: each package the store lists as protected enters as
 * BACKGROUND and starts polling.
 */
package com.cydalin.privacy.appguard;

import com.cydalin.privacy.data.PrivacyDataStore;

import java.util.List;

class StartupStateTask implements Runnable {

    StartupStateTask(AppGuard lock) {
        guard = lock;
    }

    @Override
    public void run()
    {
        for(String pkgName : (List<String>)PrivacyDataStore.getInstance().getProtectedAddresses())
            guard.markBackgroundIfNew(pkgName);

    }

    final AppGuard guard;
}
