/*
 * Timed scan step: stops the scan if its flag was cleared, otherwise changes the level text to
 * DANGER with a pop-in animation.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyLevel;

class ShowDangerTextRunnable implements Runnable {
    final MainActivity activity;

    ShowDangerTextRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlayingScanAnimation) {
            activity.stopScanAnimation();
        } else {
            // Pop-in applies only to this one text change; afterwards the in-animation goes back
            // to fade-scale for later changes.
            activity.levelTextSwitcher.setInAnimation(activity, R.anim.pop_in_text);
            activity.changeText(PrivacyLevel.DANGER, true);
            activity.levelTextSwitcher.setInAnimation(activity, R.anim.fade_scale_in_text);
        }
    }
}
