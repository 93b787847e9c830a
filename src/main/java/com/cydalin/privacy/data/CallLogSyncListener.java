/*
 * Contact change listener that starts a new CallLogSyncThread with the change type and contacts on
 * every contact change.
 */
package com.cydalin.privacy.data;

import java.util.List;

class CallLogSyncListener implements DataChangeListener {

    final CallManager callManager;

    CallLogSyncListener(CallManager callManager) {
        this.callManager = callManager;
    }

    @Override
    public void onDataChanged(List contacts, DataChangeType type) {
        new CallLogSyncThread(this, type, contacts).start();
    }

}
