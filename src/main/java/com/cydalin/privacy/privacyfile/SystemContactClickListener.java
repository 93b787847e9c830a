/*
 * Item click handler for the system contacts list; it keeps selectedContacts, the activity's
 * selectedCount and the add button in step, then redraws the list.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

class SystemContactClickListener implements AdapterView.OnItemClickListener {
    final SystemContactsActivity activity;

    SystemContactClickListener(SystemContactsActivity host) {
        this.activity = host;
    }

    /**
     * Toggles the tapped position in selectedContacts; the add button is enabled only while at
     * least one contact is selected.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        boolean bSelected = !activity.selectedContacts.contains(position);
        // bSelected is true when the position was not chosen yet, so the tap adds it; otherwise
        // the tap removes it.
        if (bSelected) {
            activity.selectedContacts.add(position);
        } else {
            activity.selectedContacts.remove(position);
        }

        // 记录选择的数量

        activity.selectedCount = activity.selectedContacts.size();
        // selectedCount is a copy of the set's size kept on the activity, so it must be refreshed
        // after every toggle, as above. Selecting rows 2 and 5 gives a count of 2; tapping row 5
        // again drops it to 1.
        if (activity.selectedCount <= 0) {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            activity.addButton.setEnabled(false);
        } else {
            activity.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            activity.addButton.setEnabled(true);
        }

        // 根据选择的数量显示按钮标题

        activity.addButton.setText(PrivacyUtils.buildButtonTitle(activity.selectedCount, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));

        // 改变之后要用notifyDataSetChanged通知adapter

        activity.contactsAdapter.notifyDataSetChanged();
    }
}
