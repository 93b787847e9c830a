package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.SecurityRater;

class WatcherStartRunnable implements Runnable {
    final MainActivity activity;

    WatcherStartRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts a fresh scan on the SecurityRater singleton.
        SecurityRater.getInstance().rescan();
    }
}
