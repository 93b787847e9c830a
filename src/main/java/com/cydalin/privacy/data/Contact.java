/*
 * Value object for one contact. It is built from a contacts cursor or from a name and number, and
 * gets a unique id either from the cursor or newly generated. Identity goes by unique id
 * (equals/hashCode), while ordering goes by display name ignoring case. It converts itself to
 * ContentValues for inserting or updating a stored row.
 */
package com.cydalin.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cydalin.privacy.utils.PrivacyUtils;

/**
 * 联系人信息
 */
public class Contact implements Comparable{

    // displayName
    private String displayName;

    // unique id, read from the cursor or generated
    private String uniqueId;

    // phone number
    private String number;

    // raw contact id
    private long rawContactId;

    // created time of this contact
    private long createdTime;

    // initialized value of these fields
    private static int UNSET_ID = -1;

    private long getRawContactId(){
        return this.rawContactId;
    }

    private long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * compares contacts by display name, ignoring case
     */
    public int compareByName(Contact contact) {
        // Both display names must be non-null, or this throws.
        return this.displayName.compareToIgnoreCase(contact.displayName);
    }


    public String getDisplayName() {
        return displayName;
    }

    /**
     * With generateId true, every construction gets a new id, so reading the same row twice gives
     * two contacts that are not equal. Otherwise the id is the StructuredName._ID column. The
     * number column must be non-null.
     */
    public Contact(Cursor cursor, boolean generateId) {
        if(generateId) {
            this.uniqueId = PrivacyUtils.generateUuid();
        } else {
            int phoneUniqueIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName._ID);
            this.uniqueId = cursor.getString(phoneUniqueIdIndex);
        }

        int columnIndex = cursor.getColumnIndex("display_name");
        this.displayName = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        this.number = cursor.getString(columnIndex);
        // Removes all whitespace, so "138 0013 8000" becomes "13800138000".
        this.number = this.number.replaceAll("\\s", "");
        columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
        this.rawContactId = cursor.getLong(columnIndex);
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * generate uuid for this contact
     */
    public Contact(String displayName, String phoneNumber) {
        this.displayName = displayName;
        this.number = phoneNumber;
        // UNSET_ID (-1) marks a contact that was not read from a raw contact.
        this.rawContactId = UNSET_ID;
        this.uniqueId = PrivacyUtils.generateUuid();
        this.createdTime = System.currentTimeMillis();
    }

    public Contact(String displayName, String phoneNumber, String phoneUniqueId) {
        this.displayName = displayName;
        this.number = phoneNumber;
        this.rawContactId = UNSET_ID;
        this.uniqueId = phoneUniqueId;
        this.createdTime = System.currentTimeMillis();
    }

    public String getNumber() {
        return this.number;
    }

    public String getUniqueId() {return this.uniqueId;}

    @Override
    public int compareTo(Object another) {
        return this.compareByName((Contact)another);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.StructuredName._ID, this.getUniqueId());
        values.put("display_name", this.getDisplayName());
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, this.getNumber());
        values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, this.getRawContactId());
        // The timestamp is the time this object was constructed, not when the row was first
        // stored.
        values.put("timestamp", this.getCreatedTime());
        return values;
    }

    /**
     * Leaves out the id and raw contact id, so an update never changes a row's identity.
     */
    public ContentValues toUpdateValues() {
        ContentValues values = new ContentValues();
        values.put("display_name", this.getDisplayName());
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, this.getNumber());
        values.put("timestamp", this.getCreatedTime());
        return values;
    }

    @Override
    // contacts are equal when their unique ids are equal
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared, so an instance of a subclass never equals a Contact.
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        if (uniqueId != null ? !uniqueId.equals(contact.uniqueId) : contact.uniqueId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal contacts hash alike in the cache list and the
        // maps.
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }
}
