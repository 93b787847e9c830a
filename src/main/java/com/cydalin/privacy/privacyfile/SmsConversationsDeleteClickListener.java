package com.cydalin.privacy.privacyfile;

import android.view.View;

class SmsConversationsDeleteClickListener implements View.OnClickListener {
    final SystemSMSConversationsActivity activity;

    SmsConversationsDeleteClickListener(SystemSMSConversationsActivity host) {
        activity = host;
    }

    public void onClick(View view) {
        // No second tap: a second thread would add the same selection again.
        view.setEnabled(false);
        // The spinner shows while the delete thread runs.
        activity.scanningSpinner.setVisibility(View.VISIBLE);
        (new SmsDeleteThread(this)).start();
    }
}
