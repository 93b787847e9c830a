/*
 * List adapter for the SMS conversation picker. It renders each SmsConversation with name, last
 * message, formatted date and a checkbox, while selection lives on the activity as a set of row
 * positions, which clearSelection, getSelectedSet and getView share with
 * SmsConversationItemClickListener.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.SmsConversation;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.List;
import java.util.Set;

public class SmsConversationsAdapter extends BaseAdapter {
    final SystemSMSConversationsActivity activity;
    private List conversations;
    private Context context;

    public SmsConversationsAdapter(SystemSMSConversationsActivity host, List conversations) {
        activity = host;
        this.conversations = conversations;
        // Rows are inflated from the application context that BaseApplication.getContext()
        // returns, not from the host activity.
        context = com.tormerio.app.framework.BaseApplication.getContext();
    }

    public SmsConversation getRecord(int position) {
        return (SmsConversation) conversations.get(position);
    }

    public void clearSelection() {
        activity.selectedConversations.clear();
    }

    /**
     * Returns the activity's live set, not a copy, so callers see later changes.
     */
    public Set getSelectedSet() {
        return activity.selectedConversations;
    }

    public int getCount() {
        return conversations.size();
    }

    public Object getItem(int position) {
        return getRecord(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, matching how selections are keyed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SmsConversationViewHolder holder = null;
        // A null convertView means a fresh row: its views are looked up once and stored as the
        // tag; a recycled row reuses them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_system_smsconversation, null);
            holder = new SmsConversationViewHolder(this);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.lastMessageView = (TextView) convertView.findViewById(R.id.last_msg);
            holder.lastDateView = (TextView) convertView.findViewById(R.id.last_date);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selected);
            convertView.setTag(holder);
        } else {
            holder = (SmsConversationViewHolder) convertView.getTag();
        }

        SmsConversation conversation = getRecord(position);
        holder.addressView.setText(conversation.getDisplayName());
        holder.lastMessageView.setText(conversation.getLastMessage());
        holder.lastDateView.setText(PrivacyUtils.formatDate(conversation.getLastDateTime()));
        // The checkbox is set on every bind because recycled rows keep the previous row's state.
        holder.checkBox.setChecked(activity.selectedConversations.contains(position));

        return convertView;
    }
}
