/*
 * Runs after ShieldFlashListener's screenshot completes and reaches MainActivity through that
 * listener's activity field.
 */
package com.cydalin.privacy.home;

/**
 * Screenshot callback: refreshes the suggestion panel and makes the clickable area inert.
 */
class ShieldFlashEndRunnable implements Runnable {
    final ShieldFlashListener outer;

    ShieldFlashEndRunnable(ShieldFlashListener shieldFlashListener) {
        this.outer = shieldFlashListener;
    }

    @Override
    public void run() {
        // animationEnabled is read now, when the screenshot is done, not when the flash ended.
        outer.activity.updateSuggestPanel(outer.activity.animationEnabled);
        outer.activity.clickableArea.setClickable(false);
    }
}
