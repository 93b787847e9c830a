/*
 * Reacts to phone-state and outgoing-call broadcasts. Each broadcast starts the daemon service and
 * makes sure one process-wide call-state listener is registered with the telephony service.
 * Outgoing numbers go to a background thread that checks them. A separate method posts a
 * missed-call notification that opens the contacts screen.
 */
package com.cydalin.privacy.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cydalin.privacy.DaemonService;
import com.cydalin.privacy.R;
import com.cydalin.privacy.privacyfile.PrivacyContactsMainActivity;

public class CallReceiver extends BroadcastReceiver {
    static final String TAG = CallReceiver.class.getName();

    /**
     * Static, so one listener is shared by every receiver instance in the process; the first
     * broadcast creates it, and it keeps a reference to that receiver.
     */
    private static PhoneStateListener phoneStateListener = null;

    /**
     * Starts a new thread for each call so the caller doesn't wait for the check; incomingCall
     * tells the thread the direction of the call.
     */
    final void checkNumber(String number, boolean incomingCall) {
        new PrivateNumberHideThread(this, number, incomingCall).start();
    }

    final void showMissedCallNotification() {
        NotificationManager nm = ((NotificationManager) (com.tormerio.app.framework.BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)));
        if (nm != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(com.tormerio.app.framework.BaseApplication.getContext());
            Intent notificationIntent = new Intent(com.tormerio.app.framework.BaseApplication.getContext(), PrivacyContactsMainActivity.class);
            notificationIntent.putExtra("INTENT_KEY_TAB_INDEX", 1);
            PendingIntent intent = PendingIntent.getActivity(com.tormerio.app.framework.BaseApplication.getContext(), 0, notificationIntent, 0);
            builder.setContentTitle("Privacy Guard").setContentText("You have got a missed call").setContentIntent(intent)
                    .setTicker("You have got a missed call").setWhen(System.currentTimeMillis()).setAutoCancel(true)
                    .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher);
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The notification id is always 0, so a later missed call replaces the one already
            // shown instead of adding another.
            nm.notify(0, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DaemonService.class));
        if (phoneStateListener == null) {
            com.tormerio.commons.utils.AppLogger.debug(TAG, "PhoneStateListener created");
            phoneStateListener = new CallStateListener(this);
        }

        TelephonyManager telephonyService = (TelephonyManager) (com.tormerio.app.framework.BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyService != null) {
            telephonyService.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // PHONE_STATE only logs the incoming number; call-state changes themselves reach the
        // listener registered above.
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phoneNumber = intent.getExtras().getString("incoming_number");
            com.tormerio.commons.utils.AppLogger.debug(TAG, "CallReceiver INTENT_ACTION_PHONE_STATE_CHANGED Phone Number : " + phoneNumber);
        } else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // For an outgoing call the number comes from the ordered broadcast's result data, so
            // it reflects any change made by receivers that ran earlier.
            String number = getResultData();
            com.tormerio.commons.utils.AppLogger.debug(TAG, "CallReceiver INTENT_ACTION_PHONE_OUT_GOING: Phone Number :" + number);
            checkNumber(number, false);
        }
    }
}
