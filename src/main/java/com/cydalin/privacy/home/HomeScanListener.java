package com.cydalin.privacy.home;

/**
 * When the scan animation ends and scanning has finished, takes a screenshot and then refreshes
 * the suggestion panel.
 */
class HomeScanListener implements AnimationCallback {
    final MainActivity activity;

    HomeScanListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        if (!activity.isPlayingScanAnimation) {
            activity.takeScreenshot(new ScanEndRunnable(this));
        }
    }
}
