/*
 * Caches one call row's child views so that CallsAdapter.getView can rebind a recycled row from
 * its tag without calling findViewById again.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class CallViewHolder {
    TextView nameView;
    TextView numberView;
    TextView timeView;
    ImageView callButton;
    ImageView typeIcon;
    CheckBox selectedCheckBox;
    FrameLayout selectedClickable;

    final CallsAdapter adapter;

    CallViewHolder(CallsAdapter adapter) {
        this.adapter = adapter;
    }
}
