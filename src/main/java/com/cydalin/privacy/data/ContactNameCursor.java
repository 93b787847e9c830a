package com.cydalin.privacy.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

/**
 * A cursor wrapper which replaces the number in the 'display_name' column
 * with the name of the matching contact
 * <p/>
 * Only {@link #getString(int)} is overwritten to handle the 'display_name' field
 */
class ContactNameCursor extends CursorWrapper {

    final SmsController owner;
    final ContentResolver contentResolver;

    ContactNameCursor(SmsController owner, Cursor cursor, ContentResolver contentResolver) {
        super(cursor);
        this.owner = owner;
        this.contentResolver = contentResolver;
    }

    @Override
    public String getString(int columnIndex) {

        String returnStr;
        String name = "display_name";
        // Each read of this column runs one contact lookup query, so reading it repeatedly repeats
        // the query.
        if (super.getColumnIndex(name) == columnIndex) {

            String number = super.getString(columnIndex);

            // default value
            if (number == null) {
                // A null stored value comes back as an empty string, never as null.
                returnStr = "";
            } else {

                // query contact from number
                Cursor contactCursor;
                // The raw number is appended to the phone_lookup path, and the matched row's
                // display_name column holds the contact's name.
                Uri uri = Uri.parse("content://com.android.contacts/phone_lookup/" + number);
                contactCursor = contentResolver.query(uri, null, null, null, null);

                String idName = null;
                // If no row matches, or the matched name is null, the number itself is returned.
                if (contactCursor != null && contactCursor.moveToFirst()) {
                    // appellation
                    idName = contactCursor.getString(contactCursor.getColumnIndex(name));
                }

                // if the number is not a contact, use the number
                if (idName == null) {
                    idName = number;
                }

                // return appellation
                returnStr = idName;

                // close cursor
                if (contactCursor != null) {
                    contactCursor.close();
                }
            }
        } else {
            returnStr = super.getString(columnIndex);
        }


        return returnStr;
    }

}
