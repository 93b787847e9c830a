/*
 * Touch feedback for a PIN keyboard key: the key view's circle indicator shows while a finger is
 * down on it.
 */
package com.cydalin.privacy.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class PinDeleteKeyTouchListener implements View.OnTouchListener {

    final PINKeyboardView keyboard;
    final CircleIndicatorImageView keyView;

    PinDeleteKeyTouchListener(PINKeyboardView keyboard, CircleIndicatorImageView keyView) {
        this.keyboard = keyboard;
        this.keyView = keyView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The circle shows on press and hides on release or an outside touch. Returning false lets
        // the click listener still get the tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                keyView.setShowCircle(true);
                break;
            // Other actions, such as ACTION_MOVE and ACTION_CANCEL, leave the circle as it is.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                keyView.setShowCircle(false);
                break;
        }
        return false;
    }
}
