/*
 * Runnable that CallManager posts to a listener's Handler, so that onCallLogChanged runs on that
 * handler's thread with the records and change type it was built with.
 */
package com.cydalin.privacy.data;

import java.util.List;

class CallChangeNotifier implements Runnable {

    final CallChangeListener listener;
    final List records;
    final CallChangeType type;
    final CallManager outer;

    CallChangeNotifier(CallManager outer, CallChangeListener listener, List records, CallChangeType type) {
        this.outer = outer;
        this.listener = listener;
        this.records = records;
        this.type = type;
    }

    @Override
    public void run() {
        this.listener.onCallLogChanged(this.records, this.type);
    }
}
