package com.cydalin.privacy.home;

/**
 * Screenshot callback: refreshes the suggestion panel and makes the clickable area inert.
 */
class ScanEndRunnable implements Runnable {
    final HomeScanListener outer;

    ScanEndRunnable(HomeScanListener homeScanListener) {
        this.outer = homeScanListener;
    }

    @Override
    public void run() {
        outer.activity.updateSuggestPanel(outer.activity.animationEnabled);
        outer.activity.clickableArea.setClickable(false);
    }
}
