/*
 * Moves the system call logs of newly added private contacts into private storage on a separate
 * thread, using the listener's callManager for every query, delete and save.
 */
package com.cydalin.privacy.data;

import java.util.Iterator;
import java.util.List;

class CallLogSyncThread extends Thread {

    final DataChangeType type;
    final List contacts;
    final CallLogSyncListener listener;

    CallLogSyncThread(CallLogSyncListener listener, DataChangeType type, List contacts) {
        this.listener = listener;
        this.type = type;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // Only ADD is acted on: each new private contact's system call logs are deleted and then
        // saved privately. Deletes and updates leave the logs where they are.
        if (this.type == DataChangeType.ADD) {

            Iterator iterator = this.contacts.iterator();

            while (iterator.hasNext()) {
                Contact contact = (Contact) iterator.next();
                // The query runs before the delete, so the list passed to both later calls comes
                // from the system log as it was.
                List callLogs = this.listener.callManager.queryCallLogsByNumber(contact.getNumber());
                this.listener.callManager.deleteSystemCallLogs(callLogs);
                this.listener.callManager.saveCallLogs(callLogs, CallChangeType.ADD_TRANSFER);
            }
        }

    }
}
