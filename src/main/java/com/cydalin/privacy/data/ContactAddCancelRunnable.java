/*
 * When run, shows the back-from-unlock alert for whatever AppLaunchStats.getCurrent() returns at
 * that moment.
 */
package com.cydalin.privacy.data;

import com.cydalin.privacy.utils.PrivacyUtils;

/**
 * The second runnable passed to showSetPassword. It only shows the back-from-unlock alert and
 * never adds contacts.
 */
class ContactAddCancelRunnable implements Runnable{

    final ContactManager outer;
    ContactAddCancelRunnable(ContactManager contactManager){
        this.outer = contactManager;

    }
    @Override
    public void run() {
        PrivacyUtils.showBackFromUnlockAlert(com.tormerio.app.framework.AppLaunchStats.getCurrent());
    }
}
