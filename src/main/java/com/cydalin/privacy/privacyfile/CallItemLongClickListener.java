/*
 * A long press on any call row puts both the host activity and the calls fragment into edit mode.
 * The host must be a PrivacyContactsMainActivity for the cast to succeed.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

class CallItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PrivateCallsFragment fragment;

    CallItemLongClickListener(PrivateCallsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((PrivacyContactsMainActivity) fragment.getActivity()).setEditMode(true);
        fragment.setEditModeFlag(true);
        // Returning true consumes the long press.
        return true;
    }
}
