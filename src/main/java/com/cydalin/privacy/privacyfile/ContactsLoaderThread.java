package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

class ContactsLoaderThread extends Thread {
    final PrivateContactsFragment fragment;

    final ImageView icon;
    final TextView emptyText;

    ContactsLoaderThread(PrivateContactsFragment fragment, ImageView icon, TextView emptyText) {
        this.fragment = fragment;
        this.icon = icon;
        this.emptyText = emptyText;
    }

    /**
     * Appends into the list the adapter already holds, off the main thread, then posts the view
     * update to the main looper.
     */
    @Override
    public void run() {
        fragment.contacts.addAll(fragment.contactManager.getPrivateContacts());

        com.tormerio.commons.utils.AppLogger.debug("PrivateContactsFragment", "privateContacts size" + fragment.contacts.size());

        new Handler(Looper.getMainLooper()).post(new ContactsLoadedUpdater(this));
    }
}
