/*
 * Holds the views of one conversation row, found once at inflation and stored in the row's tag so
 * recycled rows skip the lookups.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

class ConversationViewHolder {
    CheckBox checkBox;
    TextView dateView;
    TextView addressView;
    TextView lastMessageView;
    FrameLayout selectedClickableLayout;
    final ConversationAdapter adapter;

    ConversationViewHolder(ConversationAdapter adapter) {
        this.adapter = adapter;
    }
}
