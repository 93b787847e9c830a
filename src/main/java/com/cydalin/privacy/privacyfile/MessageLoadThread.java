package com.cydalin.privacy.privacyfile;

import android.os.Handler;

import com.cydalin.privacy.data.SmsController;

/**
 * Loads the chat's messages by address off the UI thread, then posts the finishing step to the
 * main looper.
 */
class MessageLoadThread extends Thread {
    final SMSChatActivity activity;

    MessageLoadThread(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Appends to the activity's list, which the chat adapter reads by reference.
        this.activity.messages.addAll(SmsController.getInstance().getMessagesByAddress(this.activity.toNumber));
        (new Handler(this.activity.getMainLooper())).post(new MessageLoadDoneRunnable(this));
    }
}
