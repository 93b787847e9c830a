/*
 * Holds one call-log entry read from a cursor, taken either from the system call log or from the
 * app's own store, and turns it back into rows for either one. Records sort newest first and are
 * equal only by unique id. Each record can carry a repeat count and a contact that is looked up on
 * first use.
 */
package com.cydalin.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.Date;

public class CallRecord implements Comparable {
    private String recordId;
    private String uniqueId;
    private String number;
    private Long date;
    private int callType;
    private Contact contact;
    private String name;
    private int count = 1;

    public CallRecord(Cursor cursor, boolean isSystem) {
        number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
        callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
        date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
        // For a system row, the cached name is read, the system _ID is kept as recordId and a
        // fresh UUID becomes uniqueId; for an app row, the row's _ID is the uniqueId and recordId
        // stays null.
        if (isSystem) {
            name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
        }
        if (isSystem) {
            recordId = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
            uniqueId = PrivacyUtils.generateUuid();
        } else {
            uniqueId = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
        }
    }

    /**
     * Reverses natural order so newer calls come first: date 200 against 100 gives -1, 100 against
     * 200 gives 1, and equal dates give 0.
     */
    public int compareByDate(CallRecord other) {
        if (date.equals(other.date)) {
            return 0;
        } else if (date.compareTo(other.date) < 0) {
            return 1;
        } else {
            return -1;
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The row key is uniqueId, so a system record is stored under its generated UUID rather
        // than its system id.
        values.put("_id", getUniqueId());
        values.put("number", number);
        values.put("date", date);
        values.put("type", callType);
        return values;
    }

    public void setContact(Contact value) {
        contact = value;
    }

    public ContentValues toNewCallValues() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, callType);
        // Duration and the cached type and label are written as 0, and NEW as 1, so the inserted
        // entry has no duration and counts as not yet acknowledged.
        values.put(CallLog.Calls.DURATION, 0);
        values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
        values.put(CallLog.Calls.CACHED_NUMBER_LABEL, 0);
        values.put(CallLog.Calls.NEW, 1);
        return values;
    }

    public int getCallType() {
        return callType;
    }

    @Override
    public int compareTo(Object other) {
        return compareByDate((CallRecord)other);
    }

    public Date getDate() {
        return new Date(date);
    }

    public String getNameOrNumber() {
        // Falls back to the number when the name is null or empty, which is always the case for
        // records not read from the system log.
        return TextUtils.isEmpty(name) ? number : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CallRecord that = (CallRecord)o;

        // Only uniqueId takes part in equality and hashCode, so two records with the same id are
        // equal even if their number, date or type differ.
        if (uniqueId != null ? !uniqueId.equals(that.uniqueId) : that.uniqueId != null) return false;

        return true;
    }

    public String getDisplayName() {
        if (contact == null) {
            // The contact found by number is kept in the field, so later calls skip the lookup.
            contact = ContactManager.getInstance().getContactByNumber(number);
        }
        return contact.getDisplayName();
    }

    public int getCount() {
        return count;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void increaseCount() {
        count++;
    }
}
