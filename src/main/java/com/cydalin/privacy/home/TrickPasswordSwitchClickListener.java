/*
 * Handles taps on the trick password switch. It logs which intro layout was visible and calls
 * reportIntroduceDuration. It then turns the feature off if it is on, turns it on directly if a
 * password exists, or else shows an OK/cancel alert whose actions continue setup or reset the
 * switch.
 */
package com.cydalin.privacy.home;

import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.AlertStyle;

class TrickPasswordSwitchClickListener implements View.OnClickListener {
    final TrickPasswordIntroduceActivity activity;
    TrickPasswordSwitchClickListener(TrickPasswordIntroduceActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The two checks are independent, so two events are logged when both layouts are visible.
        if (activity.setPasswordLayout.getVisibility() == View.VISIBLE) {
            com.tormerio.app.analytics.Analytics.logEvent("Switch_Off_TrickPassword1_Clicked");
        }
        if (activity.resetPasswordLayout.getVisibility() == View.VISIBLE) {
            com.tormerio.app.analytics.Analytics.logEvent("Switch_Off_TrickPassword2_Clicked");
        }
        activity.reportIntroduceDuration();
        if (activity.trickPasswordEnabled) {
            activity.setTrickPasswordEnabled(false);
            activity.updateIntroduceVisibility();
        } else {
            if (activity.hasPassword()) {
                activity.setTrickPasswordEnabled(true);
            } else {
                // The switch is turned on before the alert appears, so the alert's cancel and
                // dismiss runnables can turn it back off.
                activity.trickPasswordSwitch.setOn(true);
                AlertDialogHelper.createAlertWithCancel(activity, AlertStyle.ORDINARY, null, activity.getString(R.string.set_trick_gesture_confirm), activity.getString(R.string.alert_ok),
                        new TrickPasswordConfirmRunnable(this),activity.getString(R.string.alert_cancel), new TrickPasswordCancelRunnable(this),
                        new TrickPasswordDismissRunnable(this)).show();
            }
        }
    }
}
