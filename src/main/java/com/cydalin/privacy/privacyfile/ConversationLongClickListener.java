/*
 * A long press on a conversation switches the host activity into edit mode and the fragment into
 * select mode, without checking the pressed row.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateSmsFragment fragment;

    ConversationLongClickListener(PrivateSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ((PrivacyContactsMainActivity)this.fragment.getActivity()).setEditMode(true);
        this.fragment.setSelectMode(true);
        // Returning true consumes the press, so the ordinary item click does not also fire on
        // release.
        return true;
    }
}
