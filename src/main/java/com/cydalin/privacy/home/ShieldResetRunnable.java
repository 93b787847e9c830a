/*
 * Requests a screenshot whose callback, ShieldResetEndRunnable, refreshes the suggest panel and
 * disables clicks on the clickable area.
 */
package com.cydalin.privacy.home;

class ShieldResetRunnable implements Runnable {
    final MainActivity activity;

    ShieldResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.takeScreenshot(new ShieldResetEndRunnable(this));
    }
}
