/*
 * A background thread that removes the selected private contacts together with the call logs,
 * messages and conversations found for their numbers. When done, it posts
 * ContactsDeleteFinishedUpdater to the main looper to clear the selection and hide the progress
 * bar.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.SmsController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ContactsDeleteTask extends Thread {
    final PrivateContactsFragment fragment;

    ContactsDeleteTask(PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<Contact> selectedContacts = new ArrayList<>();
        // The selection is copied once at the start; everything below works from this copy.
        selectedContacts.addAll(fragment.getSelectedContacts());
        // The sets drop entries equal to ones already gathered, e.g. when two selected contacts
        // share a number, so each item reaches the calls below once.
        Set conversations = new HashSet<>();
        Set messages = new HashSet<>();
        Set callLogs = new HashSet<>();

        for (int i = 0; i < selectedContacts.size(); ++i) {
            Contact contact = selectedContacts.get(i);
            callLogs.addAll(CallManager.getInstance().getCallLogsByNumber(contact.getNumber()));
            conversations.add(SmsController.getInstance().getConversation(contact.getNumber()));
            messages.addAll(SmsController.getInstance().getMessagesByAddress(contact.getNumber()));
        }

        List deleteConversations = new ArrayList<>();
        deleteConversations.addAll(conversations);
        List deleteMessages = new ArrayList<>();
        deleteMessages.addAll(messages);
        List deleteCallLogs = new ArrayList<>();
        deleteCallLogs.addAll(callLogs);

        // Call logs pass through insertSystemCallLogs before deleteCallLogs removes them, and
        // messages through saveMessages before deleteMessages. Keep each pair in this order.
        CallManager.getInstance().insertSystemCallLogs(deleteCallLogs);
        CallManager.getInstance().deleteCallLogs(deleteCallLogs);
        ContactManager.getInstance().deleteContacts(selectedContacts);
        SmsController.getInstance().saveMessages(deleteMessages);
        SmsController.getInstance().deleteMessages(deleteMessages);
        SmsController.getInstance().deleteConversations(deleteConversations);

        // Views may only be touched on the main thread, so the finishing update is posted rather
        // than run here.
        new Handler(Looper.getMainLooper()).post(new ContactsDeleteFinishedUpdater(this));
    }
}
