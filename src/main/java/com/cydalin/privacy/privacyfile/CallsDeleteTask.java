package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.CallManager;

import java.util.List;

class CallsDeleteTask extends Thread {
    final PrivateCallsFragment fragment;

    CallsDeleteTask(PrivateCallsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Deletes the selected call logs in the background; the main thread then clears the selection
     * and hides the spinner.
     */
    @Override
    public void run() {
        List calls = fragment.adapter.getSelectedCalls();
        CallManager.getInstance().deleteCallLogs(calls);

        new Handler(Looper.getMainLooper()).post(new CallsDeleteFinishedUpdater(this));
    }
}
