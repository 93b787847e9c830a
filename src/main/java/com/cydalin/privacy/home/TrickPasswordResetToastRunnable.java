/*
 * Shows the reset success toast with the application context and logs that the toast was viewed;
 * it serves as the callback of TrickPasswordResetClickListener's flow.
 */
package com.cydalin.privacy.home;

import android.widget.Toast;

import com.cydalin.privacy.R;

class TrickPasswordResetToastRunnable implements Runnable {
    final TrickPasswordResetClickListener parent;
    TrickPasswordResetToastRunnable(TrickPasswordResetClickListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        Toast.makeText(parent.activity.getApplicationContext(), R.string.reset_trick_gesture_success_toast, Toast.LENGTH_SHORT).show();
        com.tormerio.app.analytics.Analytics.logEvent("Page_Toast_TrickPasswordReset_Viewed");
    }
}
