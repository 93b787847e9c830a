/*
 * Logs two analytics events, opens SecurityQuestionActivity and then runs the lock activity's
 * password-set handling.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Intent;

import com.cydalin.privacy.home.SecurityQuestionActivity;
import com.tormerio.app.analytics.Analytics;

class OpenSecurityQuestionTask implements Runnable {

    final LockActivity activity;

    OpenSecurityQuestionTask(LockActivity a) {
        activity = a;
    }

    public void run() {
        Analytics.logEvent("Btn_Set_SecurityQuestionAlert_Clicked");
        Analytics.logEvent("Page_SecurityQuestion_Viewed");
        Intent intent = new Intent(activity, SecurityQuestionActivity.class);
        activity.startActivity(intent);
        // Called after startActivity, so the question screen is already requested when
        // onPasswordSet runs.
        activity.onPasswordSet();
    }

}
