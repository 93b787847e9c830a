/*
 * Callback that hands a single integer key code to a listener.
 */
package com.cydalin.privacy.lockscreen;

public interface OnKeyPressedListener {
    void onKeyPressed(int keyCode);
}
