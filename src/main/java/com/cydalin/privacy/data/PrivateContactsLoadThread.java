/*
 * Replaces the contents of manager.privateContacts with the contacts from PrivacyDataStore and
 * tells the manager's listeners, all inside one lock on the list.
 */
package com.cydalin.privacy.data;

import com.tormerio.commons.utils.AppLogger;

import java.util.List;

/**
 * Reloads the stored contacts into manager.privateContacts on its own thread.
 */
class PrivateContactsLoadThread extends Thread {

    final ContactManager manager;

    PrivateContactsLoadThread(ContactManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Clear, reload and notify share one lock, so no reader synchronized on the list sees it
        // half-filled; listeners run holding it.
        synchronized (manager.privateContacts) {
            manager.privateContacts.clear();

            List<Contact> contacts = PrivacyDataStore.getInstance().getContacts();
            manager.privateContacts.addAll(contacts);

            AppLogger.debug("ContactManager", "privateContacts size " + manager.privateContacts.size());
            // Every reload is reported as ADD with the whole list, including contacts that were
            // already there before the clear.
            manager.notifyListeners(manager.privateContacts, DataChangeType.ADD);
        }
    }
}
