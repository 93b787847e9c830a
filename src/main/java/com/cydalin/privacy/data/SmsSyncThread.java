/*
 * Runs the message sync for one contact change event off the callback thread. For ADD it collects
 * the inbox and sent messages matching each contact's number, sorts them with SmsRecord's natural
 * order, and passes each non-empty list to saveIncomingMessages, which stores them, updates the
 * conversation and deletes them from the provider. Every other change type does nothing.
 */
package com.cydalin.privacy.data;

import java.util.Collections;
import java.util.List;

/**
 * 同步短信
 *
 */
class SmsSyncThread extends Thread {
    final SyncListenerImpl listener;

    final DataChangeType action;

    final List contacts;

    SmsSyncThread(final SyncListenerImpl listener, final DataChangeType action, final List contacts) {
        super();
        this.listener = listener;
        this.action = action;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        if (action == DataChangeType.ADD) {
            for (Object contact : contacts) {
                Contact contactRaw = (Contact) contact;
                List smsMessages = listener.controller.queryMessagesByAddress(contactRaw.getNumber());

                Collections.sort(smsMessages);
                if(smsMessages.size() > 0) {
                    listener.controller.saveIncomingMessages(smsMessages);
                }
            }

        } else if (action == DataChangeType.UPDATE) {
        }
    }
}
