package com.cydalin.privacy.privacyfile;

/**
 * Callback for changes to contact data and for an action chosen on a number.
 */
public interface ContactsListener {
    void onDataChanged();
    void onActionSelected(int mode, String number);
}
