/*
 * Shows a full-screen feedback questionnaire alert locked to portrait, with "no thanks" and "go"
 * buttons wired to separate listeners. dismiss finishes the screen with a long fade-out. Creating
 * the alert records that the questionnaire was already shown. onStart and onStop log a view event
 * and the whole seconds spent between them.
 */
package com.cydalin.privacy.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;

public class QuestionnaireAlertActivity extends Activity {

    private long startTime;

    final void dismiss()
    {
        this.finish();
        this.overridePendingTransition(0, R.anim.fade_out_long);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_questionnaire);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView title = (TextView) findViewById(R.id.alert_title);
        TextView content = (TextView) findViewById(R.id.alert_message);
        Button negativeBtn = (Button) findViewById(R.id.alert_button_cancel);
        Button positiveBtn = (Button) findViewById(R.id.alert_button_ok);
        LinearLayout lockAlertPad = (LinearLayout) findViewById(R.id.lock_alert_pad);

        title.setText(R.string.questionnaire_feedback_alert_title);

        content.setText(R.string.questionnaire_feedback_alert_content);

        negativeBtn.setText(this.getString(R.string.alert_no_thanks));
        negativeBtn.setOnClickListener(new QuestionnaireAlertClickListener(this));

        positiveBtn.setText(this.getString(R.string.alert_go));
        positiveBtn.setOnClickListener(new AlertOkListener(this));

        // Setting a click listener, even a null one, makes the pad clickable, so taps on it are
        // consumed and do nothing.
        lockAlertPad.setOnClickListener(null);

        // The flag is written as soon as the alert is created, whichever button is pressed later.
        com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean("PREF_KEY_QUESTIONNAIRE_ALREADY_SHOWN", true);
    }

    protected void onStart()
    {
        super.onStart();
        this.startTime = System.currentTimeMillis();
        com.tormerio.app.analytics.Analytics.logEvent("Page_QuAlert_Viewed");
    }

    protected void onStop()
    {
        // Integer division truncates, so 2,999 ms is logged as "2s".
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        com.tormerio.app.analytics.Analytics.logEvent("Page_QuAlert_Duration", "time", duration + "s");
        super.onStop();
    }
}
