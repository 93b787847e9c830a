/*
 * Click handler for one PIN key that passes its fixed digit to the keyboard's listener. The
 * listener is read at click time, and clicks are dropped while none is set.
 */
package com.cydalin.privacy.lockscreen;

import android.view.View;

class PinKeyClickListener implements View.OnClickListener {
    final PINKeyboardView keyboard;
    final int digit;

    PinKeyClickListener(PINKeyboardView keyboard, int digit) {
        this.keyboard = keyboard;
        this.digit = digit;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.keyboardClickListener != null) {
            keyboard.keyboardClickListener.onKeyPressed(digit);
        }
    }
}
