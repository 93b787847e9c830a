/*
 * Records on the guard thread an expected switch into packageName, which pollCurrentApp consumes
 * once to let that app through without a lock. The key is "last_to_pkg", or the wildcard
 * "*_to_pkg" when there is no last package.
 */
package com.cydalin.privacy.appguard;

import android.text.TextUtils;

class TransitionRecordTask implements Runnable {

    TransitionRecordTask(AppGuard lock, String lastPackage, String packageName)
    {
        guard = lock;
        this.lastPackage = lastPackage;
        this.packageName = packageName;
    }


    @Override
    public void run()
    {
        // Example: a null or empty lastPackage with packageName "a.b" adds "*_to_a.b", while "x.y"
        // adds "x.y_to_a.b".
        if(TextUtils.isEmpty(lastPackage))
            guard.pendingTransitions.add((new StringBuilder("*_to_")).append(packageName).toString());
        else
            guard.pendingTransitions.add((new StringBuilder(String.valueOf(lastPackage))).append("_to_").append(packageName).toString());
    }

    final AppGuard guard;
    final String lastPackage;
    final String packageName;
}
