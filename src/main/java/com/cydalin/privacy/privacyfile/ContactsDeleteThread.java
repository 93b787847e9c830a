package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.ContactManager;

import java.util.List;

class ContactsDeleteThread extends Thread {
    final ContactsDeleteClickListener clickListener;
    List lContacts;

    ContactsDeleteThread(ContactsDeleteClickListener listener) {
        this.clickListener = listener;
    }

    public void run() {
        // Selected positions are resolved to contacts before contacts shrinks; afterwards those
        // positions would point at other entries. ContactsDeleteFinishedTask removes them from
        // the adapter's list on the main thread.
        lContacts = clickListener.activity.contactsAdapter.getSelectedContacts();
        ContactManager.getInstance().addContacts(clickListener.activity, lContacts);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ContactsDeleteFinishedTask(this));
    }
}
