/*
 * Starts polling by sending message 100 only when none is queued, so repeated requests keep a
 * single poll chain.
 */
package com.cydalin.privacy.appguard;

class PollingTrigger implements Runnable {

    PollingTrigger(AppGuard lock) {
        guard = lock;
    }

    @Override
    public void run()
    {
        if(!guard.handler.hasMessages(100))
            guard.handler.sendEmptyMessage(100);
    }

    final AppGuard guard;
}
