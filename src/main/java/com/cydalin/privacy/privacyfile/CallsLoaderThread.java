package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.data.CallManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the private calls off the main thread, then posts the update to the main looper, which adds
 * them to fragment.items, since views and the adapter's list may only be touched there.
 */
class CallsLoaderThread extends Thread {
    final PrivateCallsFragment fragment;
    final ImageView icon;
    final TextView emptyText;
    final List loaded = new ArrayList();

    CallsLoaderThread(PrivateCallsFragment fragment, ImageView icon, TextView emptyText) {
        this.fragment = fragment;
        this.icon = icon;
        this.emptyText = emptyText;
    }

    @Override
    public void run() {
        loaded.addAll(CallManager.getInstance().getPrivateCallLogs());
        new Handler(Looper.getMainLooper()).post(new CallsLoadedUpdater(this));
    }
}
