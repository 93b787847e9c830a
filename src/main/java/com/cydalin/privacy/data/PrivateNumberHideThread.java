/*
 * Moves the system call log entries for a private number into the private call records. After a
 * five-second sleep, it compares the number with a snapshot of ContactManager's private contacts.
 * On the first match, it reads every system entry for that number, attaches the contact, saves
 * them privately (notifying listeners), and deletes them from the system log. If any moved entry
 * is a missed call, it sets the missed-call flag and asks the receiver to show a notification.
 */
package com.cydalin.privacy.data;

import android.provider.CallLog;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread moving the call logs of a private number into the private call logs
 */
class PrivateNumberHideThread extends Thread {

	final CallReceiver receiver;
    final String number;
    final boolean isIncoming;

	PrivateNumberHideThread(CallReceiver receiver, String number, boolean isIncoming) {
		this.receiver = receiver;
        this.number = number;
        this.isIncoming = isIncoming;
    }

    @Override
    public void run() {
        try {
            // An interrupt cuts the wait short but does not stop the run.
            sleep(5000L);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }

        List contacts = new ArrayList();
        // Copies the cache so that later changes to it do not affect this loop.
        contacts.addAll(ContactManager.getInstance().getPrivateContacts());
        boolean isMissed = false;

        int i = 0;
        for(int j = contacts.size(); i < j; ++i) {
            if(PrivacyUtils.isEqualOrSuffix(((Contact) contacts.get(i)).getNumber(), this.number)) {
                Contact contact = (Contact) contacts.get(i);

                com.tormerio.commons.utils.AppLogger.debug(CallReceiver.TAG, this.number + ":电话为私有号码，已隐藏");
                List callLogs = CallManager.getInstance().queryCallLogsByNumber(this.number);

                for(int k = 0; k < callLogs.size(); ++k) {

					// check whether this is a missed call
					if(((CallRecord) callLogs.get(k)).getCallType() == CallLog.Calls.MISSED_TYPE) {
						// Every system entry for the number is checked, so an older missed call
						// also sets the flag.
						isMissed = true;
					}

                    ((CallRecord) callLogs.get(k)).setContact(contact);
                }

                // Saved privately before the system entries are deleted. In memory mode the delete
                // does nothing, so the entries stay in the system log.
                CallManager.getInstance().saveCallLogs(callLogs, this.isIncoming ? CallChangeType.ADD_RECEIVED : CallChangeType.ADD_TRANSFER);
                CallManager.getInstance().deleteSystemCallLogs(callLogs);
                break;
            }
        }


        // whether this is a missed call
        if(isMissed) {

            // Reached only after a private match, because isMissed is set only inside the matching
            // branch.
            com.tormerio.commons.utils.AppLogger.debug(CallReceiver.TAG, "isMissed call");
            CallManager.getInstance().setHasMissedCall(true);
			this.receiver.showMissedCallNotification();
        }
    }
}
