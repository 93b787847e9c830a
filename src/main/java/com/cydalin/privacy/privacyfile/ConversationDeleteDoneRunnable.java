package com.cydalin.privacy.privacyfile;

import android.view.View;

/**
 * Main-thread step after a delete. It only hides the spinner that reload() showed.
 */
class ConversationDeleteDoneRunnable implements Runnable {
    final ConversationDeleteThread thread;

    ConversationDeleteDoneRunnable(ConversationDeleteThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.fragment.scanningSpinner2.setVisibility(View.INVISIBLE);
    }
}
