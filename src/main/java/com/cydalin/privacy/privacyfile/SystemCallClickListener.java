/*
 * Item click handler for the system calls list that keeps selectedCalls, a collection of list
 * positions, in step with the add button and the list.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

/**
 * A tap toggles the row's position in selectedCalls, then updates the add button and redraws the
 * list.
 */
class SystemCallClickListener implements AdapterView.OnItemClickListener {
    final SystemCallsActivity activity;

    SystemCallClickListener(SystemCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions are boxed with Integer.valueOf so that remove takes the object overload; on a
        // List, remove(int) would drop by index instead.
        boolean notSelected = !this.activity.selectedCalls.contains(Integer.valueOf(position));
        if(notSelected) {
            this.activity.selectedCalls.add(Integer.valueOf(position));
        } else {
            this.activity.selectedCalls.remove(Integer.valueOf(position));
        }

        // The add button is only enabled while at least one call is selected.
        if(this.activity.selectedCalls.size() <= 0) {
            this.activity.addButton.setBackgroundResource(R.drawable.blue_btn_disable);
            this.activity.addButton.setEnabled(false);
        } else {
            this.activity.addButton.setBackgroundResource(R.drawable.blue_btn_bg);
            this.activity.addButton.setEnabled(true);
        }

        // The title tracks the current selection count, with separate single and plural suffix
        // strings.
        this.activity.addButton.setText(PrivacyUtils.buildButtonTitle(this.activity.selectedCalls.size(), R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        // Refreshes the rows so their look can follow the new selection.
        this.activity.adapter.notifyDataSetChanged();
    }
}
