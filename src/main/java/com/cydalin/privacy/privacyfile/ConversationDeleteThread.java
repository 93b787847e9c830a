/*
 * Deletes the checked conversations off the UI thread, then posts ConversationDeleteDoneRunnable
 * to the main looper to clear the selection and hide the spinner. It reads the checked
 * conversations from the adapter and collects every message of each by address first, while the
 * conversations are still in place. The conversations and then the collected messages are removed
 * through SmsController.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.SmsConversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConversationDeleteThread extends Thread {
    final PrivateSmsFragment fragment;

    ConversationDeleteThread(PrivateSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Deletes the selected conversations together with all of their messages.
        List selected = this.fragment.adapter.getSelectedConversations();
        ArrayList messages = new ArrayList();
        Iterator iterator = selected.iterator();

        while(iterator.hasNext()) {
            SmsConversation conversation = (SmsConversation)iterator.next();
            // Messages are matched by conversation address, so every stored message for that
            // number is added to the delete list.
            messages.addAll(SmsController.getInstance().getMessagesByAddress(conversation.getAddress()));
        }

        // With no rows checked both lists are empty and the done step still runs.
        SmsController.getInstance().deleteConversations(selected);
        SmsController.getInstance().deleteMessages(messages);
        (new Handler(Looper.getMainLooper())).post(new ConversationDeleteDoneRunnable(this));
    }
}
