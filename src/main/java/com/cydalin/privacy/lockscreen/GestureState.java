/*
 * Gesture view display states; ResetGestureTask returns the view to NORMAL.
 */
package com.cydalin.privacy.lockscreen;

public enum GestureState {
    NORMAL,
    CORRECT,
    ERROR,
    FIRST_SET,
    CONFIRMED,
    TOO_SHORT
}
