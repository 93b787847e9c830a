/*
 * Stand-in for the maker's analytics com.tormerio.app.analytics.Analytics (outside code; also seen as
 * com.tormerio.app.a.b and com.tormerio.app.a.Analytics). Only logs the event.
 */
package com.tormerio.app.analytics;

import com.tormerio.commons.utils.AppLogger;

import java.util.Arrays;

public class Analytics {
    public static void logEvent(String event, String... keysAndValues) {
        AppLogger.info("Analytics", event + " " + Arrays.toString(keysAndValues));
    }
}
