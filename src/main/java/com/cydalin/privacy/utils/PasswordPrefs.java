/*
 * Reads and writes the lock settings through the shared AppPreferences instance, one key per
 * setting. Defaults are supplied at read time. A fresh install therefore reads gesture style,
 * unset passwords, gesture hiding off, no security question and new-app lock alerts on.
 * isPasswordSet combines style and password by choosing which stored password to test against the
 * placeholder.
 */
package com.cydalin.privacy.utils;

import com.tormerio.commons.utils.AppPreferences;

/**
 * Password settings in the app's one preference store. An unset password reads as
 * "PASSWORD_PLACEHOLDER". Style 0 is gesture, 1 is PIN.
 */
public class PasswordPrefs {

    /**
     * This value is both the read default and the "unset" marker, so storing this exact string
     * also reads as unset.
     */
    private static final String PLACEHOLDER = "PASSWORD_PLACEHOLDER";

    public static int getPasswordStyle() {
        // The default 0 means a fresh install is treated as gesture style.
        return AppPreferences.getInstance().getInt("PREF_KEY_PASSWORD_STYLE", 0);
    }

    public static void setPasswordStyle(int style) {
        AppPreferences.getInstance().putInt("PREF_KEY_PASSWORD_STYLE", style);
    }

    public static String getGesturePassword() {
        return AppPreferences.getInstance().getString("PREF_KEY_GESTURE_PASSWORD", PLACEHOLDER);
    }

    public static void setGesturePassword(String password) {
        AppPreferences.getInstance().putString("PREF_KEY_GESTURE_PASSWORD", password);
    }

    public static String getPinPassword() {
        return AppPreferences.getInstance().getString("PREF_KEY_PIN_PASSWORD", PLACEHOLDER);
    }

    public static void setPinPassword(String password) {
        AppPreferences.getInstance().putString("PREF_KEY_PIN_PASSWORD", password);
    }

    /**
     * Kept under its own key, apart from the real gesture password, with the same placeholder when
     * unset.
     */
    public static String getTrickGesturePassword() {
        return AppPreferences.getInstance().getString("PREF_KEY_TRICK_GESTURE_PASSWORD", PLACEHOLDER);
    }

    public static void setTrickGesturePassword(String password) {
        AppPreferences.getInstance().putString("PREF_KEY_TRICK_GESTURE_PASSWORD", password);
    }

    public static boolean isGestureHidingEnabled() {
        // Defaults to false until switched on.
        return AppPreferences.getInstance().getBoolean("PREF_KEY_GESTURE_HIDING_ENABLED", false);
    }

    public static void setGestureHidingEnabled(boolean enabled) {
        AppPreferences.getInstance().putBoolean("PREF_KEY_GESTURE_HIDING_ENABLED", enabled);
    }

    public static boolean isSecurityQuestionSet() {
        // Only a flag is kept under this key.
        return AppPreferences.getInstance().getBoolean("PREF_KEY_SECURITY_QUESTION_SET", false);
    }

    public static void setSecurityQuestionSet(boolean set) {
        AppPreferences.getInstance().putBoolean("PREF_KEY_SECURITY_QUESTION_SET", set);
    }

    /**
     * On unless switched off in the advanced protection settings.
     */
    public static boolean isNewAppLockAlertEnabled() {
        return AppPreferences.getInstance().getBoolean("PREF_KEY_NEW_APP_LOCK_ALERT_ENABLED", true);
    }

    public static void setNewAppLockAlertEnabled(boolean enabled) {
        AppPreferences.getInstance().putBoolean("PREF_KEY_NEW_APP_LOCK_ALERT_ENABLED", enabled);
    }

    /**
     * True when the password of the current style is set.
     */
    public static boolean isPasswordSet() {
        // Any style other than 1 falls back to the gesture password. For example, style 1 with
        // only a gesture stored reads the PIN placeholder and returns false.
        String password = getPasswordStyle() == 1 ? getPinPassword() : getGesturePassword();
        return !PLACEHOLDER.equals(password);
    }
}
