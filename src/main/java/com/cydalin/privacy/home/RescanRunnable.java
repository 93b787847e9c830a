/*
 * Task that restarts scanning through the shared SecurityRater instance when it runs, for example
 * after being posted to a Handler.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.SecurityRater;

class RescanRunnable implements Runnable {
    final MainActivity activity;

    RescanRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts a fresh scan on the SecurityRater singleton.
        SecurityRater.getInstance().rescan();
    }
}
