/*
 * Row click handler for the SMS conversation picker: it toggles the clicked position in the
 * activity's selectedConversations, enables the add button only while something is chosen, labels
 * it with the count and a singular or plural suffix, and refreshes the list so the row checkboxes,
 * which read that set, redraw.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class SmsConversationItemClickListener implements AdapterView.OnItemClickListener {
    final SystemSMSConversationsActivity activity;

    SmsConversationItemClickListener(SystemSMSConversationsActivity host) {
        this.activity = host;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean bSelected = !activity.selectedConversations.contains(position);
        if (bSelected)
            activity.selectedConversations.add(position);
        else
            activity.selectedConversations.remove(position);

        // Zero selections switch the button to its disabled background; the first pick re-enables
        // it.
        if (activity.selectedConversations.size() <= 0) {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            activity.addButton.setEnabled(false);
        } else {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            activity.addButton.setEnabled(true);
        }

        activity.addButton.setText(PrivacyUtils.buildButtonTitle(activity.selectedConversations.size(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        activity.adapter.notifyDataSetChanged();
    }
}
