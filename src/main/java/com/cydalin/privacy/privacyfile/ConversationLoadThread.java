package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.data.SmsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the controller's cache off the UI thread, then posts the finishing step, which fills the
 * fragment's list, to the main thread.
 */
class ConversationLoadThread extends Thread {
    final TextView hintTextView;
    final ImageView hintImageView;
    final PrivateSmsFragment fragment;
    final List loaded = new ArrayList();

    ConversationLoadThread(PrivateSmsFragment fragment, ImageView hintImageView, TextView hintTextView) {
        this.fragment = fragment;
        this.hintImageView = hintImageView;
        this.hintTextView = hintTextView;
    }

    @Override
    public void run() {
        this.loaded.addAll(SmsController.getInstance().getCachedConversations());
        (new Handler(Looper.getMainLooper())).post(new ConversationLoadDoneRunnable(this));
    }
}
