package com.cydalin.privacy.home;

import android.view.View;

import com.tormerio.app.a.b;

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
        // Calls b.a first, then closes the alert without setting a result.
        b.a( "Btn_NoThanks_QuAlert_Clicked" );
        activity.dismiss();
    }
}
