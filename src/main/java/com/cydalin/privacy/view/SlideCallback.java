/*
 * Listener through which SlideUnlockView reports a finished slide or a close tap.
 */
package com.cydalin.privacy.view;

/**
 * Events of SlideUnlockView.
 */
public interface SlideCallback {

    /**
     * The slider was dragged to its end.
     */
    void onSlideSuccess();

    void onCloseClicked();
}
