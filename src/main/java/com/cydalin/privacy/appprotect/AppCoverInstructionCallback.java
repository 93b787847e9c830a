/*
 * Reacts to the cover instruction slider: a successful slide records that the instruction was
 * completed, then opens the installed-apps list in mode 1 and finishes the instruction screen.
 */
package com.cydalin.privacy.appprotect;

import android.content.Intent;

import com.cydalin.privacy.view.SlideCallback;

class AppCoverInstructionCallback implements SlideCallback {

    private final AppCoverInstructionActivity activity;

    AppCoverInstructionCallback(AppCoverInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClicked() {
        // No implementation.
    }

    @Override
    public void onSlideSuccess() {
        if (!activity.prefs.getBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", false)) {
            activity.prefs.putBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", true);
        }
        Intent chooseAppsIntent = new Intent(activity, InstalledAppsActivity.class);
        chooseAppsIntent.putExtra("INTENT_KEY_ACTIVITY_MODE", 1);
        // CLEAR_TOP clears activities above an existing installed-apps activity in the task rather
        // than stacking another copy above them.
        chooseAppsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(chooseAppsIntent);
        activity.finish();
    }
}
