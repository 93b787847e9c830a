/*
 * Delivers an entered password string; PinPasswordListener implements it for PINs.
 */
package com.cydalin.privacy.lockscreen;

public interface PasswordCallback {
    void onPasswordEntered(String password);
}
