/*
 * Second half of ShieldSwitchCallback's delay; it reads the scan flag only when it runs, so a scan
 * that ended during the delay gets the flare.
 */
package com.cydalin.privacy.home;

class ShieldSwitchRunnable implements Runnable {
    final ShieldSwitchCallback parent;
    ShieldSwitchRunnable(ShieldSwitchCallback parent){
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
