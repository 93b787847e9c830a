/*
 * Forwards keyboard presses to the PIN indicator: codes of 0 and above add that digit, and
 * negative codes delete one.
 */
package com.cydalin.privacy.lockscreen;

class PinDigitListener implements OnKeyPressedListener {

    final LockActivity activity;

    PinDigitListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyPressed(int code) {
        if (code >= 0) {
            activity.pinIndicatorView.addDigit(code);
        } else {
            activity.pinIndicatorView.deleteDigit();
        }
    }
}
