/*
 * Reports a finished gesture as its count and recorded string.
 */
package com.cydalin.privacy.lockscreen;

public interface GestureCompleteListener {
    void onComplete(int count, String recorded);
}
