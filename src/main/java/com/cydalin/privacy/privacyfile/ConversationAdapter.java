/*
 * Binds the SMS conversation list shown by PrivateSmsFragment, one row per conversation with name,
 * unread count, last message and date. The adapter shares its conversations list and reads the
 * fragment's selectedPositions and selectMode directly, so the fragment changes those and then
 * calls notifyDataSetChanged to redraw. Rows are recycled through a ConversationViewHolder kept in
 * each view's tag. getSelectedConversations turns the fragment's checked positions into
 * conversation objects for the delete and refresh paths.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.SmsConversation;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    /**
     * The same list object the fragment holds, not a copy, so the fragment's add, remove and sort
     * calls show up here after notifyDataSetChanged.
     */
    private List conversations;
    private Context context;
    final PrivateSmsFragment fragment;

    public ConversationAdapter(PrivateSmsFragment fragment, List conversations) {
        this.fragment = fragment;
        this.conversations = conversations;
        // Uses the application-wide context for inflation rather than the fragment's.
        this.context = com.tormerio.app.framework.BaseApplication.getContext();
    }

    public SmsConversation getConversation(int position) {
        return (SmsConversation)this.conversations.get(position);
    }

    /**
     * Maps each checked position to its conversation; the result follows the set's iteration
     * order, not list order, and a position past the end of the list throws.
     */
    public List getSelectedConversations() {
        ArrayList selected = new ArrayList();
        Iterator iterator = this.fragment.selectedPositions.iterator();

        while(iterator.hasNext()) {
            Integer position = (Integer)iterator.next();
            selected.add(this.conversations.get(position.intValue()));
        }

        return selected;
    }

    @Override
    public int getCount() {
        return this.conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        // Inflates and looks up child views only when no recycled row is offered; otherwise the
        // holder stored in the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_fragment_private_smsconversation, null);
            holder = new ConversationViewHolder(this);
            holder.addressView = (TextView)convertView.findViewById(R.id.address);
            holder.lastMessageView = (TextView)convertView.findViewById(R.id.last_msg);
            holder.dateView = (TextView)convertView.findViewById(R.id.last_date);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.selected);
            holder.selectedClickableLayout = (FrameLayout)convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder)convertView.getTag();
        }

        SmsConversation conversation = this.getConversation(position);
        String title;
        // With 3 unread messages the title reads as the display name followed by " (3)"; with 0
        // only the name is shown.
        if(conversation.getUnreadCount() == 0L) {
            title = conversation.getDisplayName();
        } else {
            title = conversation.getDisplayName() + " (" + conversation.getUnreadCount() + ")";
        }

        holder.addressView.setText(title);
        holder.lastMessageView.setText(conversation.getLastMessage());
        holder.dateView.setText(PrivacyUtils.formatDate(conversation.getLastDateTime()));
        TextPaint paint = holder.lastMessageView.getPaint();
        // The colour and the bold flag are set on every bind because a recycled row may still
        // carry the styling of another conversation.
        holder.lastMessageView.setTextColor(this.fragment.getResources().getColor(R.color.black_60_percent));
        // Conversations with unread messages are shown in bold.
        if(conversation.getUnreadCount() == 0L) {
            paint.setFakeBoldText(false);
        } else {
            paint.setFakeBoldText(true);
        }

        // The checkbox mirrors membership of this position in the fragment's selection set.
        holder.checkBox.setChecked(this.fragment.selectedPositions.contains(Integer.valueOf(position)));
        // The tappable checkbox area appears only in select mode, and is removed from layout
        // otherwise.
        if(this.fragment.selectMode) {
            holder.selectedClickableLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedClickableLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
