/*
 * Stand-in for the maker's com.tormerio.commons.utils.PlistParser (outside code): reads an XML
 * property list with Android's XmlPullParser into Map, List, String, Integer, Double and Boolean.
 */
package com.tormerio.commons.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
        try (InputStream in = new FileInputStream(file)) {
            return parse(in);
        } catch (IOException e) {
            AppLogger.error("PlistParser", file + ": " + e);
            return null;
        }
    }

    public static Map parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    Object root = readValue(parser);
                    return root instanceof Map ? (Map) root : null;
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            AppLogger.error("PlistParser", e.toString());
        }
        return null;
    }

    /**
     * Reads the element the parser stands on (a START_TAG) up to its END_TAG.
     */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            Map<String, Object> map = new HashMap<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String key = parser.nextText();
                parser.nextTag();
                map.put(key, readValue(parser));
            }
            return map;
        }
        if ("array".equals(tag)) {
            List<Object> list = new ArrayList<>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                list.add(readValue(parser));
            }
            return list;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            parser.nextTag();
            return Boolean.valueOf(tag);
        }
        String text = parser.nextText();
        if ("integer".equals(tag)) {
            return Integer.valueOf(text.trim());
        }
        if ("real".equals(tag)) {
            return Double.valueOf(text.trim());
        }
        return text;
    }
}
