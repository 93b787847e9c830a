package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.CallLogType;
import com.cydalin.privacy.data.CallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the system call log off the main thread, then hands the view update to the main looper.
 */
class SystemCallsLoadThread extends Thread {
    final SystemCallsActivity activity;
    final List loaded = new ArrayList();

    SystemCallsLoadThread(SystemCallsActivity host) {
        this.activity = host;
    }

    public void run() {
        // 该线程就是取出系统的CallLogs，即call records

        loaded.addAll(CallManager.getInstance().getCallLogs(CallLogType.SYSTEM));
        // Views and the adapter's list may only be touched on the main thread, so the finish step
        // is posted there.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new SystemCallsLoadFinishedTask(this));
    }
}
