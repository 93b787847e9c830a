package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.data.SmsController;

import java.util.Collections;

/**
 * Fills the fragment's list from the controller's cache off the UI thread, then posts the
 * finishing step to the main thread.
 */
class ConversationLoadThread extends Thread {
    final TextView hintTextView;
    final ImageView hintImageView;
    final PrivateSmsFragment fragment;

    ConversationLoadThread(PrivateSmsFragment fragment, ImageView hintImageView, TextView hintTextView) {
        this.fragment = fragment;
        this.hintImageView = hintImageView;
        this.hintTextView = hintTextView;
    }

    @Override
    public void run() {
        // Appends, so any entries already in the list stay.
        this.fragment.conversations.addAll(SmsController.getInstance().getCachedConversations());
        // Sorted before the UI is told, so positions match the displayed order.
        Collections.sort(this.fragment.conversations);
        (new Handler(Looper.getMainLooper())).post(new ConversationLoadDoneRunnable(this));
    }
}
