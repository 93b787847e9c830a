/*
 * Holds a call row's looked-up views so a recycled row skips repeating findViewById.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.TextView;

class SystemCallsViewHolder {
    TextView nameView;
    TextView timeView; // 通话时间
    CheckBox checkBox;
    final SystemCallsAdapter adapter;

    SystemCallsViewHolder(SystemCallsAdapter host) {
        this.adapter = host;
    }
}
