package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.Set;

class SmsDeleteFinishedTask implements Runnable {
    final SmsDeleteThread deleteThread;
    /**
     * The delete thread cleared this set before posting, so its size gives the title count.
     */
    final Set selectedKeys;

    SmsDeleteFinishedTask(SmsDeleteThread thread, Set selected) {
        this.deleteThread = thread;
        this.selectedKeys = selected;
    }

    public void run() {
        if (deleteThread.clickListener.activity.conversations.isEmpty()) {
            deleteThread.clickListener.activity.noContentHintView.setVisibility(View.VISIBLE);
        } else {
            deleteThread.clickListener.activity.noContentHintView.setVisibility(View.GONE);
        }

        deleteThread.clickListener.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        deleteThread.clickListener.activity.adapter.notifyDataSetChanged();
        deleteThread.clickListener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(selectedKeys.size(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
    }
}
