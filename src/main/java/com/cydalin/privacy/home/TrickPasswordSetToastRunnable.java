/*
 * Enables the trick password on the activity, reached through the confirm runnable and its switch
 * listener, then shows the set success toast and logs that it was viewed.
 */
package com.cydalin.privacy.home;

import android.widget.Toast;

import com.cydalin.privacy.R;

class TrickPasswordSetToastRunnable implements Runnable {
    final TrickPasswordConfirmRunnable parent;

    TrickPasswordSetToastRunnable(TrickPasswordConfirmRunnable parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.activity.setTrickPasswordEnabled(true);
        Toast.makeText(parent.parent.activity.getApplicationContext(), R.string.set_trick_gesture_success_toast, Toast.LENGTH_SHORT).show();
        com.tormerio.app.analytics.Analytics.logEvent("Page_Toast_TrickPasswordSet_Viewed");
    }
}
