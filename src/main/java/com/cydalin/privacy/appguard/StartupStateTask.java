package com.cydalin.privacy.appguard;

import com.cydalin.privacy.data.PrivacyDataStore;

import java.util.List;

/**
 * Tracks every stored protected package as BACKGROUND on the handler thread, which also starts
 * polling.
 */
class StartupStateTask implements Runnable {

    StartupStateTask(AppGuard lock) {
        guard = lock;
    }

    @Override
    public void run()
    {
        List addresses = PrivacyDataStore.getInstance().getProtectedAddresses();
        for(String s : (List<String>)addresses)
            guard.markBackgroundIfNew(s);

    }

    final AppGuard guard;
}
