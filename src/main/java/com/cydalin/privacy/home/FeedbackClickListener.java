/*
 * Handles a tap on the feedback entry by building a mailto SENDTO intent to the address stored
 * under "Application"/"FeedbackEmailAddress", with a subject made from the app name plus "
 * Feedback". A chooser opens only if some app can take the intent. In every case the drawer close
 * is then posted 300 ms later on the main looper through FeedbackDrawerCloseRunnable, which reads
 * this listener's activity field.
 */
package com.cydalin.privacy.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.config.CommonsFacade;
import com.tormerio.commons.utils.AppLogger;

class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent feedbackIntent = new Intent(
                "android.intent.action.SENDTO",
                Uri.fromParts("mailto", CommonsFacade.getStringValue("Application", "FeedbackEmailAddress"), null));
        feedbackIntent.putExtra("android.intent.extra.SUBJECT",
                activity.getResources().getString(R.string.app_name) + " Feedback");

        // resolveActivity gives null when no installed app handles mailto; then no chooser starts
        // and clearInSession is skipped.
        ComponentName emailApp = feedbackIntent.resolveActivity(activity.getPackageManager());
        if (emailApp != null) {
            AppLogger.info("MainActivity123", "Send feedback email: " + emailApp);
            activity.startActivity(Intent.createChooser(feedbackIntent,
                    activity.getResources().getString(R.string.send_feedback_email)));
            PMApplication.getInstance().clearInSession();
        }
        // Posted whether or not an email app was found, so the drawer always closes.
        new Handler(Looper.getMainLooper()).postDelayed(new FeedbackDrawerCloseRunnable(this), 300L);
        Analytics.logEvent("Page_Feedback_Viewed");
    }
}
