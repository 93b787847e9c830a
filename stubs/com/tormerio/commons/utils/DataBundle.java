/*
 * Stand-in for the maker's notification payload com.tormerio.commons.utils.DataBundle (outside code;
 * also seen as com.tormerio.a.e.e, EventData and NotificationData). Keeps its values in a Bundle.
 */
package com.tormerio.commons.utils;

import android.os.Bundle;

public class DataBundle {
    private final Bundle bundle = new Bundle();

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }
}
