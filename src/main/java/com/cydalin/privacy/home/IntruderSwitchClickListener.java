/*
 * Toggles the intruder selfie preference on each click and shows the new value on the switch view;
 * it logs an analytics event only when turning the feature on.
 */
package com.cydalin.privacy.home;

import android.view.View;

class IntruderSwitchClickListener implements View.OnClickListener {

    final IntruderSelfieActivity activity;
    final ImageSwitch switchView;

    IntruderSwitchClickListener(IntruderSelfieActivity activity, ImageSwitch switchView){
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        // The preference defaults to false, so the first click ever enables the feature.
        boolean enabled = com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", false);
        com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", !enabled);
        switchView.setOn(!enabled);
        if(!enabled){
            com.tormerio.app.analytics.Analytics.logEvent("Switch_Intruder_On");
        }
    }
}
