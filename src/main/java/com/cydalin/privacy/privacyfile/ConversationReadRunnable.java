/*
 * Background task started from ConversationClickListener that marks the opened conversation as
 * read through SmsController; the listener reference is held alongside it.
 */
package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.SmsConversation;

class ConversationReadRunnable implements Runnable {
    final SmsConversation conversation;
    final ConversationClickListener clickListener;

    ConversationReadRunnable(ConversationClickListener l, SmsConversation conversation) {
        this.clickListener = l;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // Runs on the thread that the click listener starts, off the UI thread.
        SmsController.getInstance().markConversationRead(this.conversation);
    }
}
