/*
 * Runnable that SmsController posts on each registered listener's Handler to report conversation
 * changes; run passes the stored list and change type to onRecordsRemoved, whatever the change
 * type is.
 */
package com.cydalin.privacy.data;

import java.util.List;

/**
 * 通知监听器：向指定监听器注册过接收通知的类传递数据变更事件类型
 *
 */
class ListenerNotifyTask implements Runnable {
    final SmsController owner;

    final ChangeListener listener;

    final List messages;

    final ChangeType changeType;

    ListenerNotifyTask(final SmsController controller, final ChangeListener listener, final List messages,
                       final ChangeType changeType) {
        this.owner = controller;
        this.listener = listener;
        this.messages = messages;
        this.changeType = changeType;
    }

    public void run() {
        listener.onRecordsRemoved(messages, changeType);
    }
}
