package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a contact row's name, number and checkbox views for reuse.
 */
class ContactViewHolder2 {
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;
    final ContactsAdapter2 adapter;

    ContactViewHolder2(ContactsAdapter2 host) {
        this.adapter = host;
    }
}
