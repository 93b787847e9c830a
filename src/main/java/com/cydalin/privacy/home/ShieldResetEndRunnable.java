/*
 * Screenshot callback after a shield reset: refreshes the suggest panel with the activity's
 * animation flag and makes the clickable area non-clickable.
 */
package com.cydalin.privacy.home;

class ShieldResetEndRunnable implements Runnable {
    final ShieldResetRunnable outer;

    ShieldResetEndRunnable(ShieldResetRunnable shieldResetRunnable) {
        this.outer = shieldResetRunnable;
    }

    @Override
    public void run() {
        outer.activity.updateSuggestPanel(outer.activity.animationEnabled);
        outer.activity.clickableArea.setClickable(false);
    }
}
