/*
 * Deferred call to the lock activity's onPasswordSet, for use as a Runnable.
 */
package com.cydalin.privacy.lockscreen;

class ReturnToLockTask implements Runnable {

    final LockActivity activity;

    ReturnToLockTask(LockActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.onPasswordSet();
    }
}
