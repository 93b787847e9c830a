/*
 * Background half of the SMS conversation add flow: it resolves the selected positions to
 * addresses, clears the selection and adds the contacts. It then posts the UI update and ends the
 * activity with RESULT_OK.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.ConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class SmsConversationsAddThread extends Thread {
    final SmsConversationsAddClickListener clickListener;

    SmsConversationsAddThread(SmsConversationsAddClickListener listener) {
        this.clickListener = listener;
    }

    public void run() {
        // This is the activity's own set, so clearSelection below also empties this reference.
        Set selected = clickListener.activity.adapter.getSelectedSet();
        List addresses = new ArrayList();
        // Addresses must be taken while the selection still holds positions, before it is cleared.
        addresses.addAll(ContactManager.getInstance().takeSelectedContacts(ConversationType.SMS_CONVERSATION, clickListener.activity.conversations, selected));
        clickListener.activity.adapter.clearSelection();
        // Runs on this background thread, with the activity as the context.
        ContactManager.getInstance().addContacts(clickListener.activity, addresses);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The posted task receives the now-cleared set.
        mainHandler.post(new SmsConversationsAddFinishedTask(this, selected));
        // setResult and finish run right after the post, on this thread, so the activity may
        // already be finishing when the posted task updates its views.
        clickListener.activity.setResult(Activity.RESULT_OK);
        clickListener.activity.finish();
    }
}
