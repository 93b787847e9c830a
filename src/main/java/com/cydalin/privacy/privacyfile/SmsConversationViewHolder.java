/*
 * Caches one conversation row's views, found once when the row is inflated and reused when the
 * list recycles it.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.TextView;

class SmsConversationViewHolder {
    TextView addressView;
    TextView lastMessageView;
    TextView lastDateView;
    CheckBox checkBox;
    final SmsConversationsAdapter adapter;

    SmsConversationViewHolder(SmsConversationsAdapter host) {
        this.adapter = host;
    }
}
