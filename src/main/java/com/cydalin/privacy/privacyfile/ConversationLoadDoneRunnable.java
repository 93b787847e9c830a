/*
 * Runs on the main thread once ConversationLoadThread has read the cached conversations, moving
 * them into the fragment's conversations list, which the adapter shares.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.R;

import java.util.Collections;

/**
 * Main-thread step after loading. It fills the list, shows or hides the empty hint, stops the
 * spinner and refreshes the list.
 */
class ConversationLoadDoneRunnable implements Runnable {
    final ConversationLoadThread thread;

    ConversationLoadDoneRunnable(ConversationLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Appends rather than replaces, so anything already in the list stays.
        thread.fragment.conversations.addAll(thread.loaded);
        // Sorting uses SmsConversation's natural ordering; positions in the list, and so the
        // selection, depend on this order.
        Collections.sort(thread.fragment.conversations);
        if(thread.fragment.conversations.isEmpty()) {
            // Sets the SMS hint image and text again before the hint is shown for an empty list.
            thread.hintImageView.setImageResource(R.drawable.empty_sms);
            thread.hintTextView.setText(thread.fragment.getResources().getString(R.string.to_hide_your_SMS));
            thread.fragment.getNoContentHintView().setVisibility(View.VISIBLE);
        } else {
            thread.fragment.getNoContentHintView().setVisibility(View.INVISIBLE);
        }

        thread.fragment.loadingSpinner.setVisibility(View.INVISIBLE);
        // Redraws only after the list is filled and sorted, so rows never bind to an unsorted
        // list.
        thread.fragment.adapter.notifyDataSetChanged();
    }
}
