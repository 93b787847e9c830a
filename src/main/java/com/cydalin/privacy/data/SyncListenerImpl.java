/*
 * Registered with ContactManager by SmsController; each contact change starts a new SmsSyncThread,
 * so the message work never runs on the callback thread.
 */
package com.cydalin.privacy.data;

import java.util.List;

/**
 * 联系人数据变更的监听实现类，用于同步相关短信
 *
 */
class SyncListenerImpl implements DataChangeListener {
    final SmsController controller;

    SyncListenerImpl(SmsController controller) {
        this.controller = controller;
    }

    @Override
    public void onDataChanged(final List contacts, final DataChangeType changeType) {
        new SmsSyncThread(this, changeType, contacts).start();
    }
}
