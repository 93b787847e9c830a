/*
 * When an animation ends, clears any PIN digits and then runs the given action. Each step is
 * skipped when its target is null.
 */
package com.cydalin.privacy.lockscreen;

import android.view.animation.Animation;

import com.cydalin.privacy.home.AnimationListenerAdapter;

class RunnableAnimationListener extends AnimationListenerAdapter {
    final LockActivity activity;
    final Runnable runnable;

    RunnableAnimationListener(LockActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.pinIndicatorView != null) {
            // Digits are cleared before the runnable runs, so the action sees an empty indicator.
            activity.pinIndicatorView.clearDigits();
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
