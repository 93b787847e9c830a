/*
 * Caches one contact row's child views so that ContactsAdapter.getView can rebind a recycled row
 * from its tag without calling findViewById again.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

class ContactViewHolder {
    TextView nameView;
    TextView numberView;
    ImageButton smsButton;
    ImageButton callButton;
    CheckBox selectedCheckBox;
    FrameLayout selectedClickable;

    final ContactsAdapter adapter;

    ContactViewHolder(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
