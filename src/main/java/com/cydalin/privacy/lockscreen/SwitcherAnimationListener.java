/*
 * Animation listener that forwards only the start event to an optional AnimationStartCallback; end
 * and repeat events are left to the adapter.
 */
package com.cydalin.privacy.lockscreen;

import android.view.animation.Animation;

import com.cydalin.privacy.home.AnimationListenerAdapter;

class SwitcherAnimationListener extends AnimationListenerAdapter {

    final PMImageSwitcher switcher;
    final AnimationStartCallback listener;

    SwitcherAnimationListener(PMImageSwitcher switcher, AnimationStartCallback listener) {
        this.switcher = switcher;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // With a null callback the start event does nothing.
        if (listener != null) {
            listener.onAnimationStart();
        }
    }
}
