/*
 * Checks, each time a subclass screen starts, whether the lock screen must come up for the current
 * session. It opens LockActivity with that session's id, so unlocking there marks the session as
 * unlocked.
 */
package com.cydalin.privacy.utils;

import android.content.Intent;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.tormerio.app.framework.AppLaunchStats;

/**
 * Base of the app's own screens: with a password set, each session asks for it once. The session
 * counts as unlocked when LockActivity stored its id (INTENT_KEY_REFRESH_SESSION), and a return
 * from the app's own camera capture does not ask again.
 */
public class SessionLockActivity extends BaseLockActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Screens that are already finishing, and installs without a password, never open the lock
        // screen.
        if (!isFinishing() && PasswordPrefs.isPasswordSet()) {
            int currentSessionId = AppLaunchStats.getCurrentSessionId();
            PMApplication application = PMApplication.getInstance();
            // consumeCapturingMedia is called first and, when it returns true, short-circuits the
            // session comparison; otherwise a stored capturing session equal to the current one
            // also skips the lock.
            if (!application.consumeCapturingMedia() && application.getCapturingSessionId() != currentSessionId) {
                // Not for a result: the subclasses' onActivityResult would take it for their own.
                Intent intent = new Intent(this, LockActivity.class);
                intent.putExtra("INTENT_KEY_REFRESH_SESSION", currentSessionId);
                startActivity(intent);
            }
        }
    }
}
