/*
 * Opens the dialer with one contact's number from a row's call button. If no app can take the
 * intent, it shows a toast instead.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;

class DialClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final Contact contact;

    DialClickListener(ContactsAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    /**
     * ACTION_DIAL only prefills the dialer. The resolveActivity check avoids
     * ActivityNotFoundException when no dialer exists.
     */
    @Override
    public void onClick(View v) {
        // For example, number 5551234 becomes tel:5551234. The number is concatenated as is, with
        // no encoding.
        Uri uri = Uri.parse("tel:" + contact.getNumber());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);

        if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
            adapter.fragment.startActivity(intent);
        } else {
            // The message text comes from the fragment's resources, but the toast uses the
            // adapter's application context.
            Toast.makeText(adapter.context, adapter.fragment.getResources().getString(R.string.cannot_make_phone_call_alert_text), Toast.LENGTH_SHORT).show();
        }
    }
}
