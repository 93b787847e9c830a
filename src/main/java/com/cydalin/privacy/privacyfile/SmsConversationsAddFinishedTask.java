package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.Set;

/**
 * Main-thread update after SmsConversationsAddThread: it shows or hides the empty hint from
 * conversations, hides the spinner, refreshes the adapter and retitles the add button.
 */
class SmsConversationsAddFinishedTask implements Runnable {
    final SmsConversationsAddThread addThread;
    /**
     * The add thread cleared this set before posting, so its size gives the title count.
     */
    final Set selectedKeys;

    SmsConversationsAddFinishedTask(SmsConversationsAddThread thread, Set selected) {
        this.addThread = thread;
        this.selectedKeys = selected;
    }

    public void run() {
        if (addThread.clickListener.activity.conversations.isEmpty()) {
            addThread.clickListener.activity.noContentHintView.setVisibility(View.VISIBLE);
        } else {
            addThread.clickListener.activity.noContentHintView.setVisibility(View.GONE);
        }

        addThread.clickListener.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        addThread.clickListener.activity.adapter.notifyDataSetChanged();
        // With the set already cleared, the count is 0, giving the same title that the calls and
        // contacts flows set.
        addThread.clickListener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(selectedKeys.size(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
    }
}
