/*
 * Caches the content and time text views of one chat message row in the row's tag.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.TextView;

class MessageViewHolder {
    TextView timeView;
    TextView contentView;
    final SMSChatActivity activity;

    MessageViewHolder(SMSChatActivity activity) {
        this.activity = activity;
    }
}
