/*
 * Runnable that ContactManager posts to each listener's Handler, so that onDataChanged runs on
 * that handler's thread with the given contacts and type.
 */
package com.cydalin.privacy.data;

import java.util.List;

class ContactChangeNotifier implements Runnable {

	final DataChangeListener listener;
	final List contacts;
	final DataChangeType type;

    final ContactManager outer;

	ContactChangeNotifier(ContactManager outer, DataChangeListener listener, List contacts, DataChangeType type) {
		this.outer = outer;
        this.listener = listener;
        this.contacts = contacts;
        this.type = type;
    }

	@Override
	public void run() {
		this.listener.onDataChanged(this.contacts, this.type);
	}
}
