package com.cydalin.privacy.home;

/**
 * Listener notified when an animation begins and when it finishes.
 */
public interface AnimationCallback {

    /**
     * On animation start
     */
    void onStart();

    /**
     * On animation end
     */
    void onEnd();
}
