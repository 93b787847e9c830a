/*
 * Stand-in for the maker's com.tormerio.commons.utils.MapUtils (outside code).
 */
package com.tormerio.commons.utils;

import java.util.Map;

public class MapUtils {
    /**
     * The value under key when it is a Map, else null (also for a null map).
     */
    public static Map getMap(Map map, String key) {
        Object value = map != null ? map.get(key) : null;
        return value instanceof Map ? (Map) value : null;
    }
}
