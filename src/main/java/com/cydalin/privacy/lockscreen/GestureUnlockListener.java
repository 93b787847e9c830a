/*
 * Decides what a finished gesture means for LockActivity, driven by the activity's mode flags. In
 * set mode, a gesture of at least 4 points is held in activity.password and the activity moves to
 * confirm mode; a matching second gesture is then saved as the gesture password with style 0.
 * Otherwise, a match against activity.password unlocks, while a different gesture can switch the
 * data store into memory mode if it equals the trick gesture. Trick mode stores a new trick
 * gesture but refuses one equal to the gesture password. Failures show ERROR or TOO_SHORT, shake a
 * prompt and blank the current sub-prompt view.
 */
package com.cydalin.privacy.lockscreen;

import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.app.analytics.Analytics;

class GestureUnlockListener implements GestureCompleteListener {

    final LockActivity activity;

    GestureUnlockListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int count, String recorded) {
        // Fewer than 4 points never counts as a password; for example, a 3-point gesture in set
        // mode shows TOO_SHORT and is not stored.
        if (count < 4) {
            // Set and confirm modes only re-prompt here; neither records a wrong attempt.
            if (activity.isSetPasswordMode || activity.isConfirmMode) {
                if (activity.isSetPasswordMode) {
                    activity.shakePrompt(activity.getString(R.string.set_gesture_sub_prompt), null);
                    activity.gestureView.showStatus(GestureState.TOO_SHORT);
                } else {
                    // Confirm mode passes activity.pendingAction to shakePrompt, whereas the set
                    // and unlock branches pass null.
                    activity.shakePrompt(activity.getString(R.string.gesture_not_confirmed_sub_prompt), activity.pendingAction);
                    activity.gestureView.showStatus(GestureState.ERROR);
                }

                TextView v = (TextView) activity.promptSwitcher.getCurrentView();
                v.setText("");
            } else {
                activity.gestureView.showStatus(GestureState.ERROR);
                // A zero-count gesture in unlock mode only shows ERROR; one to three points also
                // count as a wrong attempt and shake the error prompt.
                if (count > 0) {
                    activity.recordWrongAttempt();

                    activity.shakePrompt(activity.getString(R.string.gesture_error_sub_prompt), null);

                    TextView v = (TextView) activity.promptSwitcher.getCurrentView();
                    v.setText("");
                }
            }
        } else {
            if (activity.isSetPasswordMode) {
                activity.gestureView.showStatus(GestureState.FIRST_SET);
                // The flags flip from set to confirm, so the next completed gesture is compared
                // with the one stored just below.
                activity.isSetPasswordMode = false;
                activity.isConfirmMode = true;

                activity.password = recorded;

                activity.updatePromptsForMode();
            } else if (activity.isTrickPasswordMode) {
                // A trick gesture equal to the stored gesture password is refused, so a trick
                // gesture saved here differs from the current gesture password.
                if (recorded.equals(PasswordPrefs.getGesturePassword())) {
                    activity.gestureView.showStatus(GestureState.ERROR);
                    activity.shakePrompt(activity.getString(R.string.trick_gesture_error_sub_prompt), null);
                    TextView v = (TextView) activity.promptSwitcher.getCurrentView();
                    v.setText("");
                } else {
                    activity.gestureView.showStatus(GestureState.CONFIRMED);
                    PasswordPrefs.setTrickGesturePassword(recorded);
                    activity.onPasswordSet();
                }
            } else if (recorded.equals(activity.password)) {
                // Reaching here in confirm mode means the second gesture matched the first, so it
                // becomes the saved gesture password with style 0.
                if (activity.isConfirmMode) {
                    activity.gestureView.showStatus(GestureState.CONFIRMED);
                    PasswordPrefs.setGesturePassword(recorded);
                    PasswordPrefs.setPasswordStyle(0);
                    activity.onPasswordSet();
                } else {
                    activity.gestureView.showStatus(GestureState.CORRECT);

                    activity.onGestureUnlocked();

                    // When already in memory mode and launched with the refresh-session extra, a
                    // correct gesture leaves memory mode and reloads the hidden media and private
                    // contacts.
                    if (PrivacyDataStore.getInstance().isMemoryMode()) {
                        if (activity.getIntent().hasExtra("INTENT_KEY_REFRESH_SESSION")) {
                            PrivacyDataStore.getInstance().setMemoryMode(false);
                            PrivacyDataStore.getInstance().clearMemory();
                            MediaManager.getInstance().clearHiddenItems();
                            ContactManager.getInstance().reloadPrivateContacts();
                        }
                    }
                }
                // Runs for both a confirmed new gesture and a successful unlock, as does the
                // analytics event after it.
                activity.refreshSession();

                Analytics.logEvent("UnlockSuccessfully", "type", activity.isPatternHidden ? "invisible" : "visible");
            } else {
                // A non-matching gesture opens memory mode only when all three hold: the trick
                // password preference is on, the intent carries the refresh-session extra, and the
                // gesture equals the stored trick gesture.
                if (AppPreferences.getInstance().getBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", false)
                        && activity.getIntent().hasExtra("INTENT_KEY_REFRESH_SESSION")
                        && recorded.equals(PasswordPrefs.getTrickGesturePassword())) {

                    activity.gestureView.showStatus(GestureState.CORRECT);

                    activity.onGestureUnlocked();
                    // Mirrors the correct-gesture branch above but switches memory mode on instead
                    // of off, and also refreshes the data store cache.
                    PrivacyDataStore.getInstance().setMemoryMode(true);
                    PrivacyDataStore.getInstance().clearMemory();
                    PrivacyDataStore.getInstance().refreshCache();
                    MediaManager.getInstance().clearHiddenItems();
                    ContactManager.getInstance().reloadPrivateContacts();
                    activity.refreshSession();
                } else {
                    activity.gestureView.showStatus(GestureState.ERROR);
                    // In confirm mode a mismatch is not a wrong attempt; only the unlock path
                    // calls recordWrongAttempt.
                    if (activity.isConfirmMode) {
                        activity.shakePrompt(activity.getString(R.string.gesture_not_confirmed_sub_prompt), activity.pendingAction);
                    } else {
                        activity.recordWrongAttempt();
                        activity.shakePrompt(activity.getString(R.string.gesture_error_sub_prompt), null);
                    }

                    TextView v = (TextView) activity.promptSwitcher.getCurrentView();
                    v.setText("");
                }
            }
        }
    }
}
