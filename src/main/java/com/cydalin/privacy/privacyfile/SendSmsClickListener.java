/*
 * Opens SMSChatActivity for one contact row's number, passing it as EXTRA_KEY_TO_NUMBER. The
 * contact is captured when the row is bound, so each click targets the contact that row shows.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacy.data.Contact;

class SendSmsClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final Contact contact;

    SendSmsClickListener(ContactsAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), SMSChatActivity.class);
        intent.putExtra("EXTRA_KEY_TO_NUMBER", contact.getNumber());
        adapter.fragment.startActivity(intent);
    }
}
