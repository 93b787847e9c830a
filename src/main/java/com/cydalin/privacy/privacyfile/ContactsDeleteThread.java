package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.ContactManager;

import java.util.List;

class ContactsDeleteThread extends Thread {
    final ContactsDeleteClickListener clickListener;

    ContactsDeleteThread(ContactsDeleteClickListener listener) {
        this.clickListener = listener;
    }

    public void run() {
        // Selected positions are resolved to contacts before contacts shrinks; afterwards those
        // positions would point at other entries.
        List lContacts = clickListener.activity.contactsAdapter.getSelectedContacts();
        ContactManager.getInstance().addContacts(clickListener.activity, lContacts);
        clickListener.activity.contacts.removeAll(clickListener.activity.contactsAdapter.getSelectedContacts());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ContactsDeleteFinishedTask(this));
    }
}
