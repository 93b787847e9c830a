/*
 * Click handler for the add button on the system contacts screen; it starts ContactsAddThread once
 * the UI shows work in progress.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.ProgressBar;

import com.cydalin.privacy.R;

class ContactsAddClickListener implements View.OnClickListener {
    final SystemContactsActivity activity;

    ContactsAddClickListener(SystemContactsActivity host) {
        this.activity = host;
    }

    public void onClick(View view) {
        // The spinner is looked up again before it is shown; the work then runs on a background
        // thread. The button takes no second tap, whose positions would outlive the list they
        // were chosen from.
        view.setEnabled(false);
        activity.scanningSpinner = (ProgressBar) activity.findViewById(R.id.scanning_spinner);
        activity.scanningSpinner.setVisibility(View.VISIBLE);
        // Nothing re-enables the button here; ContactsAddFinishedTask closes the activity instead.
        new ContactsAddThread(this).start();
    }
}
