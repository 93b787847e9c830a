/*
 * Text watcher on SMSChatActivity's input that acts only after each change; the other two
 * callbacks are empty.
 */
package com.cydalin.privacy.privacyfile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while the message input is non-empty.
 */
class InputTextWatcher implements TextWatcher {

    final SMSChatActivity activity;

    InputTextWatcher(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace counts: a single space has length 1 and still enables the button.
        activity.sendButton.setEnabled(editable.length() != 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

}
