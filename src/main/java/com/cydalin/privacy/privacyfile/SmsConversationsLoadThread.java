package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.SmsController;

import java.util.ArrayList;
import java.util.List;

class SmsConversationsLoadThread extends Thread {
    final SystemSMSConversationsActivity activity;
    final List loaded = new ArrayList();

    SmsConversationsLoadThread(SystemSMSConversationsActivity host) {
        activity = host;
    }

    /**
     * Loads the conversations off the main thread; the task posted to the main looper adds them to
     * the adapter's list and updates the views.
     */
    public void run() {
        loaded.addAll(SmsController.getInstance().getConversations());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new SmsLoadFinishedTask(this));
    }
}
