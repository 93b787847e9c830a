/*
 * Handles taps on the conversation list in two ways, depending on the fragment's selectMode flag.
 * In select mode it toggles the row's position in selectedPositions, enables delete in the host
 * activity only while something is checked, and redraws. Otherwise it opens SMSChatActivity for
 * the tapped conversation's address and marks that conversation read on a new thread.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.data.SmsConversation;

class ConversationClickListener implements AdapterView.OnItemClickListener {
    final PrivateSmsFragment fragment;

    ConversationClickListener(PrivateSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean notSelected;
        if(this.fragment.selectMode) {
            // In select mode a click toggles the selection of the row.
            notSelected = !this.fragment.selectedPositions.contains(Integer.valueOf(position));
            if(notSelected) {
                this.fragment.selectedPositions.add(Integer.valueOf(position));
            } else {
                this.fragment.selectedPositions.remove(Integer.valueOf(position));
            }

            // Delete stays enabled only while at least one row is checked; unchecking the last row
            // disables it again.
            if(this.fragment.selectedPositions.size() <= 0) {
                ((PrivacyContactsMainActivity)this.fragment.getActivity()).setDeleteEnabled(false);
            } else {
                ((PrivacyContactsMainActivity)this.fragment.getActivity()).setDeleteEnabled(true);
            }

            // Redraws so the checkboxes match the updated selection.
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            // The chat screen receives only the address under EXTRA_KEY_TO_NUMBER, not the
            // conversation object.
            Intent intent = new Intent();
            SmsConversation conversation = (SmsConversation)this.fragment.conversations.get(position);
            intent.putExtra("EXTRA_KEY_TO_NUMBER", conversation.getAddress());
            intent.setClass(this.fragment.getActivity(), SMSChatActivity.class);
            this.fragment.adapter.notifyDataSetChanged();
            // The chat is started first and the read flag is set afterwards on a background
            // thread, so the unread count may still show until the next redraw.
            this.fragment.startActivity(intent);
            (new Thread(new ConversationReadRunnable(this, conversation))).start();
        }

    }
}
