/*
 * A long press on any contact row turns on the host activity's edit mode and the fragment's
 * selection mode. The host must be a PrivacyContactsMainActivity for the cast to succeed.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateContactsFragment fragment;

    ContactItemLongClickListener(PrivateContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((PrivacyContactsMainActivity) fragment.getActivity()).setEditMode(true);
        fragment.setSelectionMode(true);
        // Returning true consumes the long press.
        return true;
    }
}
