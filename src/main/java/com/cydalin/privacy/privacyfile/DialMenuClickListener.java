/*
 * Menu handler on SMSChatActivity; toNumber is read at click time, so the number dialled is the
 * one held then.
 */
package com.cydalin.privacy.privacyfile;

import android.view.MenuItem;

import com.cydalin.privacy.data.CallManager;

/**
 * On tap, dials the chat's number through CallManager. Returning true marks the click as handled.
 */
class DialMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final SMSChatActivity activity;

    DialMenuClickListener(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CallManager.getInstance().dialNumber(this.activity.toNumber);
        return true;
    }
}
