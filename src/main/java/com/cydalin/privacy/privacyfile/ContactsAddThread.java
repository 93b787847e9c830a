/*
 * Background half of the contacts add flow: it stores the chosen contacts in lContacts, hands them
 * to ContactManager and posts ContactsAddFinishedTask, which reads that field.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.ContactManager;

import java.util.List;

class ContactsAddThread extends Thread {
    final ContactsAddClickListener clickListener;
    /**
     * Set before the finished task is posted, and read by that task.
     */
    List lContacts;

    ContactsAddThread(ContactsAddClickListener listener) {
        this.clickListener = listener;
    }

    public void run() {
        // Selected positions are resolved to contacts before contacts shrinks; afterwards those
        // positions would point at other entries. ContactsAddFinishedTask removes them from
        // the adapter's list on the main thread.
        lContacts = clickListener.activity.contactsAdapter.getSelectedContacts();
        ContactManager.getInstance().addContacts(clickListener.activity, lContacts);
        // Main looper given explicitly, because this thread has none.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ContactsAddFinishedTask(this));
    }
}
