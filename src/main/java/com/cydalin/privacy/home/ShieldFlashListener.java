/*
 * AnimationCallback for the shield flash that acts only on the end; the screenshot comes before
 * ShieldFlashEndRunnable touches the suggestion panel.
 */
package com.cydalin.privacy.home;

/**
 * When the shield flash ends and scanning has finished, takes a screenshot and then refreshes
 * the suggestion panel.
 */
class ShieldFlashListener implements AnimationCallback {
    final MainActivity activity;

    ShieldFlashListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        // While the scan animation still plays, the end is ignored, so no screenshot is taken
        // mid-scan.
        if (!activity.isPlayingScanAnimation) {
            activity.takeScreenshot(new ShieldFlashEndRunnable(this));
        }
    }
}
