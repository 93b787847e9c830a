/*
 * Holds the two text views and the checkbox of one inflated contact row, so that
 * SystemContactsAdapter.getView finds them again through the row's tag instead of searching.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a contact row's name, number and checkbox views for reuse.
 */
class SystemContactViewHolder {
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;
    final SystemContactsAdapter adapter;

    SystemContactViewHolder(SystemContactsAdapter host) {
        this.adapter = host;
    }
}
