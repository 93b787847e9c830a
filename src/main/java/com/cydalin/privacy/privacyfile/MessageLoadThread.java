package com.cydalin.privacy.privacyfile;

import android.os.Handler;

import com.cydalin.privacy.data.SmsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chat's messages by address off the UI thread, then posts the finishing step to the
 * main looper.
 */
class MessageLoadThread extends Thread {
    final SMSChatActivity activity;
    final List loaded = new ArrayList();

    MessageLoadThread(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kept apart: the chat adapter reads the activity's list, which only the main thread changes.
        this.loaded.addAll(SmsController.getInstance().getMessagesByAddress(this.activity.toNumber));
        (new Handler(this.activity.getMainLooper())).post(new MessageLoadDoneRunnable(this));
    }
}
