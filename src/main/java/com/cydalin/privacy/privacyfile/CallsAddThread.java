/*
 * Background half of the calls add flow, started by CallsAddClickListener. It changes the
 * activity's calls list and adapter off the main thread, and only the final UI update goes through
 * CallsAddDoneRunnable.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.ConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Off the UI thread: adds contacts for the selected calls and drops those calls from the list,
 * then finishes on the main thread.
 */
class CallsAddThread extends Thread {
    final CallsAddClickListener listener;

    CallsAddThread(CallsAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Positions are read before clearSelection runs.
        Set selectedPositions = this.listener.activity.adapter.getSelectedSet();
        // The contacts are copied into a new list before the selection is cleared.
        List contacts = new ArrayList();
        contacts.addAll(ContactManager.getInstance().takeSelectedContacts(ConversationType.CALL, this.listener.activity.calls, selectedPositions));
        this.listener.activity.adapter.clearSelection();
        // Runs on this background thread, with the activity as the context.
        ContactManager.getInstance().addContacts(this.listener.activity, contacts);
        // Removal happens last, so the positions read above still matched the list.
        this.listener.activity.calls.removeAll(this.listener.activity.adapter.getSelectedCalls());
        // The main looper is named explicitly, since this thread has no looper of its own.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CallsAddDoneRunnable(this));
    }
}
