/*
 * Wraps one listener callback as a Runnable so SmsController can post it on that listener's
 * Handler; run passes the stored message list and change type to onRecordsAdded.
 */
package com.cydalin.privacy.data;

import java.util.List;

/**
 * 通过Handler调用监听器
 *
 */
class ListenerInvokeTask implements Runnable {
    final SmsController owner;
    final ChangeListener listener;
    final List messages;
    final ChangeType changeType;
    ListenerInvokeTask(SmsController controller, ChangeListener listener, List messages, ChangeType changeType) {
        this.owner = controller;
        this.listener = listener;
        this.messages = messages;
        this.changeType = changeType;
    }

    @Override
    public void run() {
        listener.onRecordsAdded(messages, changeType);
    }
}
