package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ContactsLoaderThread extends Thread {
    final PrivateContactsFragment fragment;

    final ImageView icon;
    final TextView emptyText;
    final List loaded = new ArrayList();

    ContactsLoaderThread(PrivateContactsFragment fragment, ImageView icon, TextView emptyText) {
        this.fragment = fragment;
        this.icon = icon;
        this.emptyText = emptyText;
    }

    /**
     * Copies the private contacts off the main thread, then posts the update to the main looper,
     * which appends them to the list the adapter holds.
     */
    @Override
    public void run() {
        loaded.addAll(fragment.contactManager.getPrivateContacts());

        com.tormerio.commons.utils.AppLogger.debug("PrivateContactsFragment", "privateContacts size" + loaded.size());

        new Handler(Looper.getMainLooper()).post(new ContactsLoadedUpdater(this));
    }
}
