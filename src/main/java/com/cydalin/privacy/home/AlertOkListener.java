/*
 * Click handling for the questionnaire alert; the alert activity it holds both launches the
 * browser intent and is dismissed afterwards.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydalin.privacy.PMApplication;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.config.CommonsFacade;

/**
 * The questionnaire alert's "go" button: opens the questionnaire address from the config, then
 * closes the alert.
 */
class AlertOkListener implements View.OnClickListener {
    final QuestionnaireAlertActivity activity;

    AlertOkListener(QuestionnaireAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logged first, so the click is counted even if the launch fails.
        Analytics.logEvent("Btn_Go_QuAlert_Clicked");
        // If no app handles the view intent, startActivity throws and the later steps don't run.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(CommonsFacade.getStringValue("Application", "Alert", "Questionnaire", "Url"))));
        // The session end that follows when the browser opens then raises nothing.
        PMApplication.getInstance().clearInSession();
        activity.dismiss();
    }
}
