/*
 * Runs on a java.util.Timer thread and only posts AppCoverAnimationRunnable to the UI thread. The
 * package-visible fields carry the activity and both animations to that runnable, so they are
 * fixed at construction.
 */
package com.cydalin.privacy.appprotect;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.TimerTask;

class AppCoverTimerTask extends TimerTask {

    final AppCoverInstructionActivity activity;
    final TranslateAnimation translateAnimation;
    final AnimationSet animationSet;

    AppCoverTimerTask(AppCoverInstructionActivity activity, final TranslateAnimation translateAnimation, AnimationSet animationSet) {
        this.activity = activity;
        this.translateAnimation = translateAnimation;
        this.animationSet = animationSet;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AppCoverAnimationRunnable(this));
    }
}
