/*
 * No-argument hook that SwitcherAnimationListener calls when its animation starts.
 */
package com.cydalin.privacy.lockscreen;

public interface AnimationStartCallback {
    void onAnimationStart();
}
