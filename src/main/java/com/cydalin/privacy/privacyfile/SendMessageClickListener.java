/*
 * Sends the typed text to the chat's number through SmsController, scrolls the chat to its last
 * row and clears the input box.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;

import com.cydalin.privacy.data.SmsController;

class SendMessageClickListener implements View.OnClickListener {
    final SMSChatActivity activity;

    SendMessageClickListener(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = this.activity.messageInput.getText().toString();
        SmsController.getInstance().sendSms(this.activity.toNumber, text);
        // Scrolls to the last row the adapter already has; the message list itself is not changed
        // here.
        this.activity.messageList.setSelection(this.activity.chatAdapter.getCount() - 1);
        this.activity.messageInput.setText("");
    }
}
