package com.cydalin.privacy.data;

import com.cydalin.privacy.utils.PrivacyUtils;

/**
 * The second runnable passed to showSetPassword. It only shows the back-from-unlock alert and
 * never adds contacts.
 */
class ContactRefreshRunnable implements Runnable{

    final ContactManager outr;
    ContactRefreshRunnable(ContactManager contactManager){
        this.outr = contactManager;

    }
    @Override
    public void run() {
        PrivacyUtils.showBackFromUnlockAlert(com.tormerio.app.framework.AppLaunchStats.getCurrent());
    }
}
