/*
 * Captures the arguments of applyProtection so it can run later, such as from the set-password
 * flow that requestProtection starts when no password exists yet.
 */
package com.cydalin.privacy.appguard;

import com.cydalin.privacy.data.ProtectionStatus;
import com.cydalin.privacy.data.ProtectionType;

class ProtectionTask implements Runnable {

    ProtectionTask(AppGuard guard, ProtectionType type, ProtectionStatus status, String packageName)
    {
        this.guard = guard;
        this.type = type;
        // This is the record read when the request was made, passed on unchanged to
        // applyProtection.
        this.status = status;
        this.packageName = packageName;
    }


    @Override
    public void run()
    {
        guard.applyProtection(type, status, packageName);
    }

    final AppGuard guard;
    final ProtectionType type;
    final ProtectionStatus status;
    final String packageName;
}
