/*
 * Click handler that dismisses the owning LockAlertActivity's alert on any click, whichever view
 * was clicked.
 */
package com.cydalin.privacy.lockscreen;

import android.view.View;

class CloseAlertClickListener implements View.OnClickListener {

    final LockAlertActivity activity;

    CloseAlertClickListener(LockAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlert();
    }
}
