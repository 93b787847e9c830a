/*
 * When the reset button is tapped, logs a click event, calls reportIntroduceDuration, then opens
 * the set password or trick flow with TrickPasswordResetToastRunnable as its callback.
 */
package com.cydalin.privacy.home;

import android.view.View;

import com.cydalin.privacy.utils.PrivacyUtils;

class TrickPasswordResetClickListener implements View.OnClickListener {
    final TrickPasswordIntroduceActivity activity;
    TrickPasswordResetClickListener(TrickPasswordIntroduceActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        com.tormerio.app.analytics.Analytics.logEvent("Btn_Reset_TrickPassword2_Clicked");
        activity.reportIntroduceDuration();
        PrivacyUtils.showSetPasswordOrTrick(activity, new TrickPasswordResetToastRunnable(this), null, true);
    }
}
