package com.cydalin.privacy.privacyfile;

import android.view.View;

class ContactsDeleteFinishedUpdater implements Runnable {
    final ContactsDeleteTask task;

    ContactsDeleteFinishedUpdater(ContactsDeleteTask task) {
        this.task = task;
    }

    /**
     * On the main thread: clears the selection the rows are drawn from, redraws them and hides the
     * spinner.
     */
    @Override
    public void run() {
        task.fragment.selectedPositions.clear();
        task.fragment.contactsAdapter.notifyDataSetChanged();
        task.fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
