package com.cydalin.privacy.privacyfile;

import android.view.View;

class ContactsDeleteFinishedUpdater implements Runnable {
    final ContactsDeleteTask task;

    ContactsDeleteFinishedUpdater(ContactsDeleteTask task) {
        this.task = task;
    }

    /**
     * Only hides the spinner, on the main thread.
     */
    @Override
    public void run() {
        task.fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
