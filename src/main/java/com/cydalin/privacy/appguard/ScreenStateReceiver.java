/*
 * Drives the guard's polling from screen broadcasts. Screen on starts a poll. Screen off stops
 * polling, demotes foreground apps so they lock again unless the preference is off, and resets the
 * application's capturing session id.
 */
package com.cydalin.privacy.appguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydalin.privacy.PMApplication;
import com.tormerio.commons.utils.AppPreferences;

class ScreenStateReceiver extends BroadcastReceiver
{
    final AppGuard guard;

    ScreenStateReceiver(AppGuard lock)
    {
        super();
        guard = lock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
        {
            // obj is null, so this poll has no previous package and a protected app in front goes
            // through the full prepare-and-cover sequence.
            guard.handler.sendEmptyMessage(100);
        }
        else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
            guard.handler.sendEmptyMessage(101);
            // Defaults to true when the preference was never set.
            if(AppPreferences.getInstance().getBoolean("PREF_KEY_LOCK_ON_SCREEN_LOCK", true))
            {
                guard.demoteForeground();
            }
            PMApplication.getInstance().resetCapturingSessionId();

        }

    }
}
