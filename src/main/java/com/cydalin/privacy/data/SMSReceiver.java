/*
 * Unpacks an incoming-SMS broadcast into messages and passes each sender, body and timestamp to
 * the SMS controller along with this receiver.
 */
package com.cydalin.privacy.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        com.tormerio.commons.utils.AppLogger.info("SMSReceiver", "SmsReceived from smsReceiver");
        if (!TextUtils.equals(intent.getAction(), "android.provider.Telephony.SMS_RECEIVED")) {
            return;
        }

        Bundle bundle = intent.getExtras();
        Object[] objectPdus = (Object[]) bundle.get("pdus");
        // A missing or empty pdus extra means there is no message to handle.
        if (objectPdus == null || objectPdus.length <= 0) {
            return;
        }

        SmsMessage[] messages = new SmsMessage[objectPdus.length];
        for (int i = 0; i < objectPdus.length; i++) {
            // Each PDU holds one message part, so a long SMS arrives as several entries, and each
            // is passed on separately.
            messages[i] = SmsMessage.createFromPdu((byte[]) objectPdus[i]);
        }

        for (SmsMessage message : messages) {
            String body = message.getMessageBody();
            String address = message.getOriginatingAddress();
            Long date = message.getTimestampMillis();

            // A part with no sender address ends the whole method, so later parts in the same
            // broadcast are not processed.
            if (address == null) {
                return;
            }

            SmsController.getInstance().processIncomingSms(this, address, body, date);
        }

    }
}
