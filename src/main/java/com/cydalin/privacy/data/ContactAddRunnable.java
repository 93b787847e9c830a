/*
 * Deferred add handed by ContactManager.addContacts to the set-password dialog; it runs
 * addPrivateContacts with the captured list.
 */
package com.cydalin.privacy.data;

import java.util.List;

class ContactAddRunnable implements Runnable {

    final List contacts;

    final ContactManager outer;

    ContactAddRunnable(ContactManager outer, List contacts) {
        this.outer = outer;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        outer.addPrivateContacts(this.contacts);
    }
}
