/*
 * Stand-in for the maker's com.tormerio.commons.utils.PlistParser (outside code): reads a property
 * list with dd-plist into Map, List, String, Integer, Double and Boolean.
 */
package com.tormerio.commons.utils;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlistParser {
    /**
     * The root dictionary, or null when the file cannot be read or its root is not a dict.
     */
    public static Map parse(File file) {
        try {
            return rootMap(PropertyListParser.parse(file));
        } catch (Exception e) {
            AppLogger.error("PlistParser", file + ": " + e);
            return null;
        }
    }

    public static Map parse(InputStream in) {
        try {
            return rootMap(PropertyListParser.parse(in));
        } catch (Exception e) {
            AppLogger.error("PlistParser", e.toString());
            return null;
        }
    }

    private static Map rootMap(NSObject root) {
        Object value = toJava(root);
        return value instanceof Map ? (Map) value : null;
    }

    /**
     * dd-plist's own conversion, but arrays become lists, as the callers read them.
     */
    private static Object toJava(NSObject object) {
        if (object instanceof NSDictionary) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (object instanceof NSArray) {
            List<Object> list = new ArrayList<>();
            for (NSObject item : ((NSArray) object).getArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        return object.toJavaObject();
    }
}
