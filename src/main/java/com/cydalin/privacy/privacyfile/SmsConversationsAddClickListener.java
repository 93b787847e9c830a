/*
 * Click handler for the add button on the SMS conversations screen; unlike the calls and contacts
 * screens, it doesn't look the spinner up again.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

class SmsConversationsAddClickListener implements View.OnClickListener {
    final SystemSMSConversationsActivity activity;

    SmsConversationsAddClickListener(SystemSMSConversationsActivity host) {
        activity = host;
    }

    public void onClick(View view) {
        // No second tap: a second thread would add the same selection again.
        view.setEnabled(false);
        // The spinner shows while the add thread runs.
        activity.scanningSpinner.setVisibility(View.VISIBLE);
        (new SmsConversationsAddThread(this)).start();
    }
}
