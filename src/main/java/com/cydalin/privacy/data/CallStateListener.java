/*
 * Phone state callback for CallReceiver. When the state returns to idle with a non-empty number,
 * it passes that number to receiver.checkNumber with true. Ringing is only logged, and other
 * states are ignored.
 */
package com.cydalin.privacy.data;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

class CallStateListener extends PhoneStateListener {
	final CallReceiver receiver;

	CallStateListener(CallReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onCallStateChanged(int state, String number) {

		com.tormerio.commons.utils.AppLogger.debug(CallReceiver.TAG, "Incoming number inside onCallStateChange : " + number);

		switch(state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// An empty or null number is skipped, so checkNumber is never called without a
				// number.
				if(!TextUtils.isEmpty(number)) {
					this.receiver.checkNumber(number, true);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// 响铃
				com.tormerio.commons.utils.AppLogger.debug(CallReceiver.TAG, number + ":coming," + "响铃");
				break;
		}

	}
}
