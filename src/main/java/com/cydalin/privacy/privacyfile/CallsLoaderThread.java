package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.data.CallManager;

/**
 * Fills fragment.items off the main thread, then posts the view update to the main looper, since
 * views may only be touched there.
 */
class CallsLoaderThread extends Thread {
    final PrivateCallsFragment fragment;
    final ImageView icon;
    final TextView emptyText;

    CallsLoaderThread(PrivateCallsFragment fragment, ImageView icon, TextView emptyText) {
        this.fragment = fragment;
        this.icon = icon;
        this.emptyText = emptyText;
    }

    @Override
    public void run() {
        fragment.items.addAll(CallManager.getInstance().getPrivateCallLogs());
        new Handler(Looper.getMainLooper()).post(new CallsLoadedUpdater(this));
    }
}
