/*
 * Stand-in for the maker's preference store com.tormerio.commons.utils.AppPreferences (outside code;
 * also seen as com.tormerio.a.e.l, com.tormerio.a.e.AppPreferences and
 * com.tormerio.common.util.AppPreferences). Every accessor reaches the one store: the default
 * SharedPreferences of the application.
 */
package com.tormerio.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tormerio.app.framework.BaseApplication;

public class AppPreferences {
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPreferences getInstance() {
        return new AppPreferences(BaseApplication.getContext());
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public static AppPreferences getDefault() {
        return getInstance();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
