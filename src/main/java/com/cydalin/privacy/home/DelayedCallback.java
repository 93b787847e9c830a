/*
 * Single-method callback interface; onDelayed takes no arguments and returns nothing.
 */
package com.cydalin.privacy.home;

public interface DelayedCallback {
    void onDelayed();
}
