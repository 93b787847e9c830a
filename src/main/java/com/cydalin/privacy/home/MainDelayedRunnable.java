package com.cydalin.privacy.home;

class MainDelayedRunnable implements Runnable {
    final MainDelayedCallback parent;
    MainDelayedRunnable(MainDelayedCallback parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        // Flash while the scan animation plays, flare otherwise.
        if(parent.activity.isPlayingScanAnimation){
            parent.activity.startShieldFlashAnimation();
        } else {
            parent.activity.startShieldFlareAnimation();
        }
    }
}
