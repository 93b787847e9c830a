/*
 * Builds each row of the pending time chooser from PendingTimeChoiceActivity.timeOptionsSeconds
 * and checks the row whose seconds equal the stored pending time.
 */
package com.cydalin.privacy.appprotect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.AppPreferences;

/**
 * Lists timeOptionsSeconds in array order; getItem and getItemId carry no data, so clicks rely on
 * the position alone.
 */
class PendingTimeChoiceAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return PendingTimeChoiceActivity.timeOptionsSeconds.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getContext());
        // A fresh view is inflated for every row, so the checkbox starts unchecked and only the
        // matching row needs setting.
        convertView = inflater.inflate(R.layout.item_pending_time_choice, null);

        ImageView checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
        TextView choiceText = (TextView)convertView.findViewById(R.id.choice_text);

        // Update to the current state.
        int pendingTimeSeconds = (int)AppPreferences.getInstance().getLong("PREF_KEY_PENDING_STATE_TIME", 0) / 1000;
        if (PendingTimeChoiceActivity.timeOptionsSeconds[position] == pendingTimeSeconds) {
            checkbox.setBackgroundResource(R.drawable.checkbox_checked);
        }
        // The label is the option's duration as formatted by PrivacyUtils.
        choiceText.setText(PrivacyUtils.formatDuration(PendingTimeChoiceActivity.timeOptionsSeconds[position]));

        return convertView;
    }
}
