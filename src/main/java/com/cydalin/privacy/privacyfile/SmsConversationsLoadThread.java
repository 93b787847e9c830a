package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.SmsController;

class SmsConversationsLoadThread extends Thread {
    final SystemSMSConversationsActivity activity;

    SmsConversationsLoadThread(SystemSMSConversationsActivity host) {
        activity = host;
    }

    /**
     * Fills conversations off the main thread; the task posted to the main looper updates the
     * views.
     */
    public void run() {
        activity.conversations.addAll(SmsController.getInstance().getConversations());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new SmsLoadFinishedTask(this));
    }
}
