/*
 * Click handler tied to a questionnaire alert activity. The clicked view is not examined, so every
 * view it is attached to behaves the same.
 */
package com.cydalin.privacy.home;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class QuestionnaireAlertClickListener implements View.OnClickListener
{
    final QuestionnaireAlertActivity activity;

    QuestionnaireAlertClickListener( QuestionnaireAlertActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Logs first, then closes the alert without setting a result.
        Analytics.logEvent( "Btn_NoThanks_QuAlert_Clicked" );
        activity.dismiss();
    }
}
