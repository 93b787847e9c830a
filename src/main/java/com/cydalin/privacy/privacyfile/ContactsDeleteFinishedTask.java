package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class ContactsDeleteFinishedTask implements Runnable {
    final ContactsDeleteThread deleteThread;

    ContactsDeleteFinishedTask(ContactsDeleteThread thread) {
        this.deleteThread = thread;
    }

    public void run() {
        deleteThread.clickListener.activity.contacts.removeAll(deleteThread.lContacts);
        if (deleteThread.clickListener.activity.contacts.isEmpty())
            deleteThread.clickListener.activity.noContentHintView.setVisibility(View.VISIBLE);
        else
            deleteThread.clickListener.activity.noContentHintView.setVisibility(View.GONE);
        deleteThread.clickListener.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        deleteThread.clickListener.activity.contactsAdapter.notifyDataSetChanged();
        // The title is reset to a zero count.
        deleteThread.clickListener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // The activity then closes.
        deleteThread.clickListener.activity.setResult(Activity.RESULT_OK);
        deleteThread.clickListener.activity.finish();
    }
}
