package com.cydalin.privacy.privacyfile;

import android.view.View;

/**
 * Main-thread step after a delete. It drops the selection, whose old positions would point at
 * other rows once the list shrinks, redraws the rows and hides the spinner that deleteSelected() showed.
 */
class ConversationDeleteDoneRunnable implements Runnable {
    final ConversationDeleteThread thread;

    ConversationDeleteDoneRunnable(ConversationDeleteThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.fragment.selectedPositions.clear();
        this.thread.fragment.adapter.notifyDataSetChanged();
        this.thread.fragment.loadingSpinner.setVisibility(View.INVISIBLE);
    }
}
