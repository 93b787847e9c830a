/*
 * Click handler for the add button on the system calls screen; it sets up the UI state that
 * CallsAddDoneRunnable later undoes and leaves the work to CallsAddThread.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.ProgressBar;

import com.cydalin.privacy.R;

/**
 * Shows the spinner and starts CallsAddThread.
 */
class CallsAddClickListener implements View.OnClickListener {
    final SystemCallsActivity activity;

    CallsAddClickListener(SystemCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No second tap: a second thread would add the same selection again.
        view.setEnabled(false);
        // The spinner field is assigned here before use, so CallsAddDoneRunnable can later hide
        // the same view.
        this.activity.scanningSpinner = (ProgressBar)this.activity.findViewById(R.id.scanning_spinner);
        this.activity.scanningSpinner.setVisibility(View.VISIBLE);
        (new CallsAddThread(this)).start();
    }
}
