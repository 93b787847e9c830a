/*
 * Turns the trick password switch back off; it is passed as the cancel action of the confirmation
 * alert.
 */
package com.cydalin.privacy.home;

class TrickPasswordCancelRunnable implements Runnable {
    final TrickPasswordSwitchClickListener parent;
    TrickPasswordCancelRunnable(TrickPasswordSwitchClickListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.trickPasswordSwitch.setOn(false);
    }
}
