/*
 * Listener for the suggestion panel's pop animation that reacts only to its end, through
 * MainActivity's suggestPanel field.
 */
package com.cydalin.privacy.home;

import android.view.animation.Animation;

class SuggestPanelPopListener extends AnimationListenerAdapter {
    final MainActivity activity;

    SuggestPanelPopListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removes the finished animation so the panel keeps none attached.
        activity.suggestPanel.clearAnimation();
    }
}
