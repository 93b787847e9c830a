/*
 * Runs the guard's messages on its own thread: 100 runs one poll with obj as the previous package,
 * 101 cancels queued polls, and 102 ends a package's PENDING grace period.
 */
package com.cydalin.privacy.appguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GuardHandler extends Handler {

    GuardHandler(AppGuard guard, Looper looper) {
        super(looper);
        this.guard = guard;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 100:
                guard.pollCurrentApp((String)message.obj);
                break;

            case 101:
                guard.handler.removeMessages(100);
                break;
            case 102:
                // A stale timeout does nothing once the app has returned or been demoted.
                if(ProtectState.PROTECTED_PENDING == guard.getState((String)message.obj))
                    guard.setState((String)message.obj, ProtectState.PROTECTED_BACKGROUND);
                break;
        }
    }

    final AppGuard guard;
}
