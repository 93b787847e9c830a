/*
 * Binds the chat screen's message list from SMSChatActivity's messages, using a received-message
 * layout or a sent-message layout depending on each record's isIncoming flag. Two view types keep
 * recycling within the same layout. The adapter reads the activity's list directly, so the
 * activity changes that list and then calls notifyDataSetChanged.
 */
package com.cydalin.privacy.privacyfile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.SmsRecord;
import com.cydalin.privacy.utils.PrivacyUtils;

class MessageAdapter extends BaseAdapter {
    final SMSChatActivity activity;

    MessageAdapter(SMSChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Counts the activity's own list, so the count changes as soon as that list is modified.
        return this.activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, or the list could hand a row of the
        // wrong layout to getView.
        return 2;
    }

    // Type 0 is a received message, type 1 a sent one.
    @Override
    public int getItemViewType(int position) {
        return ((SmsRecord)this.activity.messages.get(position)).isIncoming()?0:1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        SmsRecord message = (SmsRecord)this.activity.messages.get(position);
        // A new row picks its layout from the view type; a recycled one is always of the same
        // type, so the layout never needs switching.
        if(convertView == null) {
            holder = new MessageViewHolder(this.activity);
            int viewType = this.getItemViewType(position);
            if(viewType == 0) {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_receive_sms, null);
            } else {
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_send_sms, null);
            }

            holder.contentView = (TextView)convertView.findViewById(R.id.item_sms_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder)convertView.getTag();
        }

        holder.contentView.setText(message.getBody());
        // The time view is looked up again on each bind instead of being cached at inflation like
        // the content view.
        holder.timeView = (TextView)convertView.findViewById(R.id.item_sms_time_textview);
        // Both layouts are expected to contain this id; the time text is formatted from the
        // record's date on every bind.
        holder.timeView.setText(PrivacyUtils.formatDate(message.getDateTime()));
        return convertView;
    }
}
