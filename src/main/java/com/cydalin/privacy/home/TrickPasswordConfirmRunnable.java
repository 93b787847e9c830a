/*
 * Opens the set password or trick flow for the activity, passing TrickPasswordSetToastRunnable as
 * the first callback and null as the second.
 */
package com.cydalin.privacy.home;

import com.cydalin.privacy.utils.PrivacyUtils;

class TrickPasswordConfirmRunnable implements Runnable {
    final TrickPasswordSwitchClickListener parent;
    TrickPasswordConfirmRunnable(TrickPasswordSwitchClickListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        PrivacyUtils.showSetPasswordOrTrick(parent.activity, new TrickPasswordSetToastRunnable(this), null, true);
    }
}
