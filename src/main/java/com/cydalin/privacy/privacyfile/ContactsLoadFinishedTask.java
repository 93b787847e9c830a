/*
 * Main-thread completion step posted by ContactsLoadThread: it appends the filtered, sorted
 * contacts to the activity's list, shows the empty hint and hides the letter side bar when nothing
 * is there, hides the spinner, then clears any selection and refreshes the list.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

class ContactsLoadFinishedTask implements Runnable {
    final ContactsLoadThread loadThread;

    ContactsLoadFinishedTask(ContactsLoadThread thread) {
        this.loadThread = thread;
    }

    public void run() {
        loadThread.activity.contacts.addAll(loadThread.lContacts);
        if (loadThread.activity.contacts.isEmpty()) {
            loadThread.activity.noContentHintView.setVisibility(View.VISIBLE);
            loadThread.activity.sideBar.setVisibility(View.GONE);
        } else {
            loadThread.activity.noContentHintView.setVisibility(View.GONE);
            loadThread.activity.sideBar.setVisibility(View.VISIBLE);
        }

        loadThread.activity.scanningSpinner.setVisibility(View.INVISIBLE);

        loadThread.activity.contactsAdapter.clearSelection();
        loadThread.activity.contactsAdapter.notifyDataSetChanged();
    }
}
