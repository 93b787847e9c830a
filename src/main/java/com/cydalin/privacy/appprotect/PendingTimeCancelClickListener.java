/*
 * Closes the pending time chooser without saving anything, so the stored pending time stays
 * unchanged.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;

class PendingTimeCancelClickListener implements View.OnClickListener {

    private final PendingTimeChoiceActivity activity;

    PendingTimeCancelClickListener(PendingTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
