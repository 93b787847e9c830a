package com.cydalin.privacy.privacyfile;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class ContactsDeleteFinishedTask implements Runnable {
    final ContactsDeleteThread deleteThread;

    ContactsDeleteFinishedTask(ContactsDeleteThread thread) {
        this.deleteThread = thread;
    }

    public void run() {
        deleteThread.clickListener.activity.contacts.removeAll(deleteThread.lContacts);
        // 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE.
        if (deleteThread.clickListener.activity.contacts.isEmpty())
            deleteThread.clickListener.activity.noContentHintView.setVisibility(0);
        else
            deleteThread.clickListener.activity.noContentHintView.setVisibility(8);
        deleteThread.clickListener.activity.scanningSpinner.setVisibility(4);
        deleteThread.clickListener.activity.contactsAdapter.notifyDataSetChanged();
        // The title is reset to a zero count.
        deleteThread.clickListener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // -1 is Activity.RESULT_OK; the activity then closes.
        deleteThread.clickListener.activity.setResult(-1);
        deleteThread.clickListener.activity.finish();
    }
}
