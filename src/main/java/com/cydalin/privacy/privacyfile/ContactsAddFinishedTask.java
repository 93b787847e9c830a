/*
 * Main-thread end of the contacts add flow, posted by ContactsAddThread. It reads that thread's
 * lContacts to drop the added entries, then updates the screen and closes it.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class ContactsAddFinishedTask implements Runnable {
    final ContactsAddThread addThread;

    ContactsAddFinishedTask(ContactsAddThread thread) {
        this.addThread = thread;
    }

    public void run() {
        // Removal comes before the emptiness check, so adding the last remaining contacts shows
        // the no-content hint.
        addThread.clickListener.activity.contacts.removeAll(addThread.lContacts);
        if (addThread.clickListener.activity.contacts.isEmpty())
            addThread.clickListener.activity.noContentHintView.setVisibility(View.VISIBLE);
        else
            addThread.clickListener.activity.noContentHintView.setVisibility(View.GONE);
        // Hides the spinner that ContactsAddClickListener showed when the add began.
        addThread.clickListener.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        addThread.clickListener.activity.contactsAdapter.notifyDataSetChanged();
        // The title is reset to a zero count.
        addThread.clickListener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // The activity then closes.
        addThread.clickListener.activity.setResult(Activity.RESULT_OK);
        addThread.clickListener.activity.finish();
    }
}
