/*
 * Holds one SMS message and moves it between the Android SMS provider and app code. The Cursor
 * constructor reads a provider row, toContentValues writes the fields back for an insert, and the
 * public constructor builds a new message by hand. Ordering goes through compareTo, which
 * delegates to compareMessage, so a sorted list runs by date.
 */
package com.cydalin.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.Date;

/**
 * 短信信息。
 *
 */
public class SmsRecord implements Comparable {
    private String address;
    /**
     * Milliseconds as stored in the provider's date column; it is boxed, so null is possible.
     */
    private Long date;
    private String body;
    /**
     * Kept as the provider's integer flag rather than a boolean, so toContentValues writes it back
     * unchanged.
     */
    private int seen;
    /**
     * Provider message type; isIncoming checks only for the inbox value, so sent and any other
     * type read as not incoming.
     */
    private int type;
    /**
     * Kept as a String, so comparing ids needs equals rather than ==.
     */
    private String id;
    private String threadId;

    /**
     * New messages start unseen and incoming (type 1); id and threadId stay null until set.
     */
    public SmsRecord(String address, Long date, String body) {
        this.address = address;
        this.date = date;
        this.body = body;
        this.seen = 0;
        this.type = Telephony.Sms.MESSAGE_TYPE_INBOX;
    }

    /**
     * The cursor must be positioned on a row of the SMS provider with address, date, body, seen,
     * type, _id and thread_id columns.
     */
    SmsRecord(Cursor cursor) {
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.date = Long.valueOf(cursor.getLong(cursor.getColumnIndex("date")));
        this.body = cursor.getString(cursor.getColumnIndex("body"));
        this.seen = cursor.getInt(cursor.getColumnIndex("seen"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.id = cursor.getString(cursor.getColumnIndex("_id"));
        this.threadId = cursor.getString(cursor.getColumnIndex("thread_id"));
    }

    /**
     * Returns 0 when either date is null or when the dates are equal. Otherwise it orders by date
     * ascending: 100 vs 200 gives -1.
     */
    public int compareMessage(SmsRecord message) {
        // With both dates set, TextUtils.equals treats two null addresses or bodies as equal. If
        // address, body and date all match, the records count as the same message and 0 results.
        // If any one differs, only the dates decide, so two different texts at the same
        // millisecond still give 0.
        return this.date != null && message.date != null && (!TextUtils.equals(this.address, message.address) || !TextUtils.equals(this.body, message.body) || !this.date.equals(message.date))?this.date.compareTo(message.date):0;
    }

    public Long getDate() {
        return date;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * Type 1 means incoming and 2 means sent, the same values loadMessages filters on.
     */
    public void setIncoming(boolean incoming) {
        if(incoming) {
            type = Telephony.Sms.MESSAGE_TYPE_INBOX;
        } else {
            type = Telephony.Sms.MESSAGE_TYPE_SENT;
        }
    }

    public boolean isIncoming() {
        return type == Telephony.Sms.MESSAGE_TYPE_INBOX;
    }

    public String getId() {
        return id;
    }

    /**
     * _id and thread_id are left out, so the provider assigns them on insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("address", this.getAddress());
        values.put("date", this.getDate());
        values.put("body", this.getBody());
        // Boxed because ContentValues.put takes Integer objects.
        values.put("seen", Integer.valueOf(this.getSeen()));
        values.put("type", Integer.valueOf(this.getType()));
        return values;
    }

    /**
     * Raw Comparable, so the cast throws ClassCastException when another element type is compared.
     */
    public int compareTo(Object another) {
        return this.compareMessage((SmsRecord)another);
    }

    private int getType() {
        return type;
    }

    private int getSeen() {
        return seen;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Needs a non-null date, since it is unboxed.
     */
    public Date getDateTime() {
        return new Date(date.longValue());
    }

    public String getBody() {
        return body;
    }

}
