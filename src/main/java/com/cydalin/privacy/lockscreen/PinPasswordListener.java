/*
 * Handles a completed PIN for LockActivity, using the same set, confirm and unlock modes as the
 * gesture path. In set mode, the PIN is held in activity.password and the indicator is cleared for
 * confirmation. A matching second PIN is saved with style 1, followed by either the security
 * question dialog or onPasswordSet. Otherwise, a match unlocks and a mismatch records a wrong
 * attempt.
 */
package com.cydalin.privacy.lockscreen;

import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.app.analytics.Analytics;

class PinPasswordListener implements PasswordCallback {

    final LockActivity activity;

    PinPasswordListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordEntered(String recordedPin) {
        if (activity.isSetPasswordMode) {
            activity.isConfirmMode = true;
            activity.isSetPasswordMode = false;
            activity.password = recordedPin;

            activity.pinIndicatorView.clearDigits();
            activity.updatePromptsForMode();
        } else {
            if (recordedPin.equals(activity.password)) {
                if (activity.isConfirmMode) {
                    PasswordPrefs.setPinPassword(activity.password);
                    PasswordPrefs.setPasswordStyle(1);

                    // The security question dialog appears only when none is stored; otherwise
                    // setup ends at once.
                    if (!PasswordPrefs.isSecurityQuestionSet()) {
                        activity.showSecurityQuestionDialog();
                    } else {
                        activity.onPasswordSet();
                    }
                } else {
                    activity.onGestureUnlocked();
                }
                activity.refreshSession();

                Analytics.logEvent("UnlockSuccessfully", "type", "PIN");
            } else {
                // A failed confirmation passes pendingAction and does not count as a wrong
                // attempt.
                if (activity.isConfirmMode) {
                    activity.shakePrompt(activity.getString(R.string.password_not_confirmed_sub_prompt), activity.pendingAction);
                } else {
                    activity.recordWrongAttempt();
                    activity.shakePrompt(activity.getString(R.string.password_error_sub_prompt), null);
                }

                TextView v = (TextView) activity.promptSwitcher.getCurrentView();
                v.setText("");
            }
        }
    }
}
