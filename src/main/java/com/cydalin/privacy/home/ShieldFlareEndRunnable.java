/*
 * Screenshot callback after the shield flare: refreshes the suggest panel with the activity's
 * animation flag and makes the clickable area non-clickable.
 */
package com.cydalin.privacy.home;

class ShieldFlareEndRunnable implements Runnable {
    final ShieldFlareListener outer;

    ShieldFlareEndRunnable(ShieldFlareListener shieldFlareListener) {
        this.outer = shieldFlareListener;
    }

    @Override
    public void run() {
        outer.activity.updateSuggestPanel(outer.activity.animationEnabled);
        outer.activity.clickableArea.setClickable(false);
    }
}
