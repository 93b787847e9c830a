/*
 * Stand-in for the maker's in-process notification center
 * com.tormerio.commons.notification.NotificationCenter (outside code; also seen as com.tormerio.a.d.a_2).
 * Observers by name; a repeated registration is ignored; posts call the observers synchronously on the
 * caller's thread.
 */
package com.tormerio.commons.notification;

import com.tormerio.commons.utils.DataBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    private static final Map<String, List<NotificationObserver>> observers = new HashMap<>();

    public static synchronized void addObserver(String name, NotificationObserver observer) {
        List<NotificationObserver> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized void removeObserver(NotificationObserver observer) {
        for (List<NotificationObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public static void postNotification(String name) {
        postNotification(name, null);
    }

    public static void postNotification(String name, DataBundle data) {
        List<NotificationObserver> list;
        synchronized (NotificationCenter.class) {
            // A copy, so an observer may add or remove observers while it is called.
            list = observers.containsKey(name) ? new ArrayList<>(observers.get(name)) : new ArrayList<NotificationObserver>();
        }
        for (NotificationObserver observer : list) {
            observer.onReceive(name, data);
        }
    }
}
