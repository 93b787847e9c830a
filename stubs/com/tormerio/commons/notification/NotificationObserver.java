/*
 * Stand-in for the maker's observer interface com.tormerio.commons.notification.NotificationObserver
 * (outside code; also seen as com.tormerio.a.d.h).
 */
package com.tormerio.commons.notification;

import com.tormerio.commons.utils.DataBundle;

public interface NotificationObserver {
    void onReceive(String name, DataBundle data);
}
