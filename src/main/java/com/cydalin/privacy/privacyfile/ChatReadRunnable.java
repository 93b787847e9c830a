/*
 * Marks one SMS conversation as read through the SmsController singleton, on whichever thread
 * executes this runnable; it also holds the chat activity.
 */
package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.SmsConversation;

class ChatReadRunnable implements Runnable {
    final SmsConversation conversation;
    final SMSChatActivity activity;

    ChatReadRunnable(SMSChatActivity activity, SmsConversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // Nothing is posted back to the UI after this call, so any unread badge changes only when
        // a list is next redrawn.
        SmsController.getInstance().markConversationRead(this.conversation);
    }
}
