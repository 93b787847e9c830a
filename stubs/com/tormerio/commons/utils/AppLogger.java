/*
 * Stand-in for the maker's logger com.tormerio.commons.utils.AppLogger (outside code; also seen as
 * com.tormerio.a.e.g, com.tormerio.a.e.AppLogger and com.tormerio.common.util.AppLogger). Writes to
 * android.util.Log.
 */
package com.tormerio.commons.utils;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }
}
