/*
 * Holds one conversation summary, built either from a cursor row or from a new message. A grouped
 * instance comes from the provider's conversation query and carries a display name but no id; an
 * ungrouped one carries an id and unread count and resolves its name through ContactManager.
 * Equality and hashing use the id alone, and ordering puts newer dates first.
 */
package com.cydalin.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.Date;

/**
 * 短信对话。
 * <p>主要用于对短信按照联系人进行聚合。</p>
 *
 */
public class SmsConversation implements Comparable {
    private String conversationId;
    private String lastMessage;
    private long lastDate;
    private long unreadCount;
    private String address;
    private Contact contact;
    private String displayName = null;
    private boolean grouped = false;

    /**
     * Grouped rows supply display_name, ungrouped rows supply cid and unread_count; grouped
     * instances always start with an unread count of 0.
     */
    SmsConversation(Cursor cursor, boolean grouped) {
        this.grouped = grouped;
        if(grouped) {
            this.displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        } else {
            this.conversationId = cursor.getString(cursor.getColumnIndex("cid"));
        }

        this.unreadCount = grouped?0L:cursor.getLong(cursor.getColumnIndex("unread_count"));
        this.lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.lastDate = cursor.getLong(cursor.getColumnIndex("last_date"));
    }

    /**
     * A new conversation gets a fresh id from PrivacyUtils.generateUuid, an unread count of 0 and
     * grouped set to false.
     */
    public SmsConversation(String address, String lastMessage, long lastDate) {
        this.conversationId = PrivacyUtils.generateUuid();
        this.address = address;
        this.lastMessage = lastMessage;
        this.lastDate = lastDate;
    }

    private Long getLastDateValue() {
        return Long.valueOf(lastDate);
    }

    /**
     * Descending by date: with dates 200 and 100, the 200 conversation gets -1 and sorts first.
     */
    public int compareByDate(SmsConversation another) {
        return this.lastDate == another.lastDate?0:(this.lastDate > another.lastDate?-1:1);
    }

    /**
     * Uses the same column names as the cursor constructor, so a row written with a given grouped
     * value can be read back with it.
     */
    public ContentValues toContentValues(boolean grouped) {
        ContentValues values = new ContentValues();

        if(!grouped) {
            values.put("unread_count", Long.valueOf(this.getUnreadCount()));
            values.put("cid", this.getConversationId());

        }

        values.put("last_date", this.getLastDateValue());
        values.put("last_message", this.getLastMessage());
        values.put("address", this.getAddress());
        if(grouped) {
            values.put("display_name", this.getDisplayName());
        }

        return values;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Grouped instances fall back to the address when no name was read; otherwise the contact is
     * looked up by address once and kept in the field.
     */
    public String getDisplayName() {
        String displayName = null;
        if(grouped) {
            displayName = TextUtils.isEmpty(this.displayName)?address:this.displayName;
        } else {
            if(contact == null) {
                contact = ContactManager.getInstance().getContactByNumber(address);
            }

            displayName = contact.getDisplayName();
        }

        return displayName;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public int compareTo(Object another) {
        return this.compareByDate((SmsConversation)another);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public Date getLastDateTime() {
        return new Date(lastDate);
    }

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmsConversation that = (SmsConversation) o;

        // Two conversations with null ids, such as two grouped ones, compare equal.
        if (conversationId != null ? !conversationId.equals(that.conversationId) : that.conversationId != null)
            result = false;
        else result = true;

        return result;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int hashCode() {
        return conversationId != null ? conversationId.hashCode() : 0;
    }
}
