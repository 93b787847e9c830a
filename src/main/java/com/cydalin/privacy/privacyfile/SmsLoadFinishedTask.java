/*
 * Main-thread completion step for SmsConversationsLoadThread: it appends the loaded conversations
 * to the activity's list, sets the empty hint, hides the spinner and refreshes the adapter.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

class SmsLoadFinishedTask implements Runnable {
    final SmsConversationsLoadThread loadThread;

    SmsLoadFinishedTask(SmsConversationsLoadThread thread) {
        this.loadThread = thread;
    }

    /**
     * The hint shows only for an empty list.
     */
    public void run() {
        loadThread.activity.conversations.addAll(loadThread.loaded);
        if (loadThread.activity.conversations.isEmpty())
            loadThread.activity.noContentHintView.setVisibility(View.VISIBLE);
        else
            loadThread.activity.noContentHintView.setVisibility(View.GONE);
        // The spinner is hidden whether or not anything loaded.
        loadThread.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        loadThread.activity.adapter.notifyDataSetChanged();
    }
}
