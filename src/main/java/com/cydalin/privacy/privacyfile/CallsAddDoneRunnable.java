/*
 * Last step of the calls add flow, posted by CallsAddThread to the main looper; it reaches the
 * activity through the thread and its click listener.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

/**
 * Main-thread end of adding: updates hint, spinner, list and button, then returns a result and
 * closes.
 */
class CallsAddDoneRunnable implements Runnable {
    final CallsAddThread thread;

    CallsAddDoneRunnable(CallsAddThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Checked after the thread removed the added calls, so a list that is now empty shows the
        // hint.
        if(this.thread.listener.activity.calls.isEmpty()) {
            this.thread.listener.activity.noContentHintView.setVisibility(View.VISIBLE);
        } else {
            this.thread.listener.activity.noContentHintView.setVisibility(View.GONE);
        }

        this.thread.listener.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        this.thread.listener.activity.adapter.notifyDataSetChanged();
        // Count 0 because the selection was just committed.
        this.thread.listener.activity.addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // RESULT_OK goes to the activity that started this screen, and finish returns there.
        this.thread.listener.activity.setResult(Activity.RESULT_OK);
        this.thread.listener.activity.finish();
    }
}
