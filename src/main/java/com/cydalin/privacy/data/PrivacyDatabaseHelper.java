/*
 * Stores contacts, call records, SMS messages, SMS conversations and per-package lock states in
 * one SQLite database, and creates all five tables the first time the file is made. Read methods
 * query a whole table and build a model object from each cursor row. Write methods turn model
 * objects into ContentValues and then insert, update or delete by _id, cid or package name. The
 * lockedAppNames set is state shared by two methods: getLockedAppNames refills it and
 * insertLockedApp reads it, so insertLockedApp reloads it before it checks for a duplicate.
 */
package com.cydalin.privacy.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQLITE_HELPER.
 */
class PrivacyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds the package names last read from LockedApp. It is empty until getLockedAppNames first
     * runs, and each later run replaces it whole.
     */
    private Set lockedAppNames = new HashSet();

    PrivacyDatabaseHelper(Context context) {
        // Opens or creates the file privacy_master.db at schema version 1 with the default cursor
        // factory. onCreate runs only when the database is first created.
        super(context, "privacy_master.db", null, 1);
    }

    /**
     * Builds and runs a CREATE TABLE IF NOT EXISTS statement from a map of column name to SQL
     * type, so a table that already exists is left as it is. Columns appear in the map's iteration
     * order, and for the HashMap that onCreate passes this is not insertion order.
     */
    private void createTable(SQLiteDatabase db, String tableName, Map columns) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName).append(" (");

        int size = columns.size();
        int pos = 0;
        for (Object key : columns.keySet()) {
            pos++;
            String columnType = (String) columns.get(key);
            sb.append(key).append(" ").append(columnType);
            // pos counts the columns written so far, so a separator goes between entries but not
            // after the last one: three columns give a X, b Y, c Z.
            if (pos < size) {
                sb.append(", ");
            }
        }
        sb.append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Loads every stored conversation and returns the first one for which
     * PrivacyUtils.isEqualOrSuffix returns true, with the stored address as the first argument. It
     * returns null when none matches or the table is empty.
     */
    SmsConversation findConversation(String address) {
        List<SmsConversation> conversations = this.getConversations();
        if (conversations != null) {
            for (SmsConversation conversation : conversations) {
                if (PrivacyUtils.isEqualOrSuffix(conversation.getAddress(), address)) {
                    return conversation;
                }
            }
        }

        return null;
    }

    List<Contact> getContacts() {
        List<Contact> contactList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor contactCursor = null;

        try {
            // Rows come back newest timestamp first. If reading fails part-way, the error is
            // printed and the contacts read so far are still returned.
            contactCursor = sqLiteDatabase.query("Contact", null, null, null, null, null, "timestamp desc");
            while (contactCursor != null && contactCursor.moveToNext()) {
                Contact contact = new Contact(contactCursor, false);
                contactList.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }

        return contactList;
    }

    /**
     * Writes the status type's value, its start time into time_locked and its end time into
     * time_covered for the matching LockedApp row. If the package has no row, no row changes,
     * nothing is inserted and the logged count is 0. Database errors are printed, not thrown.
     */
    void updateLockState(String packageName, ProtectionStatus protectionStatus) {
        ContentValues values = new ContentValues();
        values.put("package_protect_state", protectionStatus.getType().getValue());
        values.put("time_locked", protectionStatus.getStartTime());
        values.put("time_covered", protectionStatus.getEndTime());

        try {
            long res = this.getWritableDatabase().update("LockedApp", values, "package_name=?", new String[]{packageName});
            AppLogger.debug("DatabaseManager", "DB scan result: LockedApp - " + res + " - " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateConversation(String cid, SmsConversation conversation) {
        ContentValues values = conversation.toContentValues(false);

        try {
            this.getWritableDatabase().update("SMSConversation", values, "cid = ?", new String[]{cid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure instead of throwing, so the boolean reports
     * success, here and in the three insert methods below. An error from opening the database
     * still propagates.
     */
    boolean insertCall(CallRecord call) {
        ContentValues values = call.toContentValues();
        long res = this.getWritableDatabase().insert("Call", null, values);
        return res != -1L;
    }

    boolean insertSms(SmsRecord message) {
        ContentValues values = message.toContentValues();
        long res = this.getWritableDatabase().insert("SMS", null, values);
        return res != -1L;
    }

    boolean insertConversation(SmsConversation conversation) {
        ContentValues values = conversation.toContentValues(false);
        long res = this.getWritableDatabase().insert("SMSConversation", null, values);
        return res != -1L;
    }

    boolean insertContact(Contact contact) {
        ContentValues values = contact.toContentValues();
        long res = getWritableDatabase().insert("Contact", null, values);
        return res != -1L;
    }

    List<CallRecord> getCalls() {
        List<CallRecord> callRecordList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            // Calls are returned newest date first; a read failure is printed and the partial list
            // is returned.
            cursor = sqLiteDatabase.query("Call", null, null, null, null, null, "date DESC");

            while (cursor != null && cursor.moveToNext()) {
                CallRecord callRecord = new CallRecord(cursor, false);
                callRecordList.add(callRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return callRecordList;
    }

    /**
     * A package with a row, whatever its state, counts as already present. Otherwise a row is
     * added with state 0 and no times.
     */
    void insertLockedApp(String applicationName) {
        // Reloads lockedAppNames from the table before the check, because nothing else here
        // refreshes it and it may be stale or still empty. LockedApp has no unique constraint, so
        // this check is all that stops a package from getting a second row.
        this.getLockedAppNames();
        if (this.lockedAppNames.contains(applicationName)) {
            AppLogger.debug("DatabaseManager", "Package name already in database");
        } else {
            AppLogger.debug("DatabaseManager", "insertLockedApplicationName");
            ContentValues values = new ContentValues();
            values.put("package_name", applicationName);
            values.put("package_protect_state", 0);

            try {
                long res = this.getWritableDatabase().insert("LockedApp", null, values);
                AppLogger.debug("DatabaseManager", "DB insert result: LockedApp - " + res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    boolean deleteCall(CallRecord call) {
        // delete returns the number of rows removed, so true means at least one row with this _id
        // was deleted.
        long res = this.getWritableDatabase().delete("Call", "_id=?", new String[]{call.getUniqueId()});
        return res > 0L;
    }

    boolean deleteSms(SmsRecord message) {
        long res = this.getWritableDatabase().delete("SMS", "_id=?", new String[]{message.getId()});
        return res > 0L;
    }

    boolean deleteConversation(SmsConversation conversation) {
        // A null conversation counts as already deleted: it reports success without touching the
        // database.
        if (conversation == null) {
            return true;
        } else {
            long res = this.getWritableDatabase().delete("SMSConversation", "cid=?", new String[]{conversation.getConversationId()});
            return res > 0L;
        }
    }

    boolean deleteContact(Contact contact) {
        // An empty or missing id matches no row, so the error is logged and false is returned
        // before any query.
        if (TextUtils.isEmpty(contact.getUniqueId())) {
            AppLogger.error("wk", "ID_NOT_EXIST");
            return false;
        } else {
            long res = getWritableDatabase().delete("Contact", "_id=?", new String[]{contact.getUniqueId()});
            return res > 0L;
        }
    }

    List<SmsConversation> getConversations() {
        List<SmsConversation> conversations = new ArrayList<>();
        // Only these five columns are read, and rows come in no set order, so SmsConversation's
        // cursor constructor sees only them.
        String[] columns = new String[]{"cid", "unread_count", "last_message", "address", "last_date"};
        Cursor cursor = null;

        try {
            cursor = this.getReadableDatabase().query("SMSConversation", columns, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                SmsConversation conversation = new SmsConversation(cursor, false);
                conversations.add(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversations;
    }

    void updateContact(Contact contact) {
        // A contact without an id is skipped with no error. Otherwise toUpdateValues is written to
        // the row with that _id, and failures are printed.
        if (!TextUtils.isEmpty(contact.getUniqueId())) {
            try {
                getWritableDatabase().update("Contact", contact.toUpdateValues(), "_id = ?", new String[]{contact.getUniqueId()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void deleteLockedApp(String packageName) {
        AppLogger.debug("DatabaseManager", "deleteLockedApplicationName");
        // Removes every row for the package and logs how many rows went.
        long res = this.getWritableDatabase().delete("LockedApp", "package_name = ?", new String[]{packageName});
        AppLogger.debug("DatabaseManager", "DB delete result: " + res);
    }

    /**
     * Reads the first LockedApp row for the package. time_locked becomes the second
     * ProtectionStatus argument and time_covered the third. With no row, the type is 0 and both
     * times are 0. There is no catch, so a query error propagates after the cursor is closed.
     */
    ProtectionStatus getLockState(String packageName) {
        AppLogger.debug("DatabaseManager", "fetchLockStateValue");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        int type;
        long startTime = 0L;
        long endTime;
        try {
            String sql = "select * from LockedApp where package_name = ?";
            cursor = db.rawQuery(sql, new String[]{packageName});
            if (cursor != null && cursor.moveToNext()) {
                type = cursor.getInt(cursor.getColumnIndex("package_protect_state"));
                endTime = cursor.getLong(cursor.getColumnIndex("time_locked"));
                startTime = cursor.getLong(cursor.getColumnIndex("time_covered"));
            } else {
                type = 0;
                endTime = 0L;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLogger.debug("DatabaseManager", "DB fetch Application(" + packageName + ") LockState.value: " + type);
        return new ProtectionStatus(ProtectionType.fromValue(type), endTime, startTime);
    }

    List<SmsRecord> getSmsMessages() {
        List<SmsRecord> smsMessageList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            // No ordering is requested, so messages come in whatever order SQLite returns. A
            // failure is printed and the messages read so far are returned.
            cursor = sqLiteDatabase.query("SMS", null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                SmsRecord message = new SmsRecord(cursor);
                smsMessageList.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return smsMessageList;
    }

    /**
     * Returns every package_name in LockedApp, repeats included, and also stores the names as a
     * set in lockedAppNames, where repeats collapse. Query errors are not caught.
     */
    List<String> getLockedAppNames() {
        Cursor cursor = null;
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> list = new ArrayList<>();

        try {
            cursor = db.rawQuery("select * from LockedApp", null);
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("package_name")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        AppLogger.debug("DatabaseManager", "DB fetched application names: " + list);
        this.lockedAppNames = new HashSet(list);
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // One map is reused for each table and cleared between tables, so no column carries over
        // into the next table.
        Map columns = new HashMap();
        columns.put("_id", "text");
        columns.put("raw_contact_id", "integer");
        columns.put("display_name", "text");
        columns.put("data1", "text");
        columns.put("timestamp", "long");
        this.createTable(sqLiteDatabase, "Contact", columns);
        // Indexes data1 so that lookups on a contact's data1 need not scan the whole table.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IndexNumber ON Contact (data1);");
        columns.clear();
        columns.put("_id", "text");
        columns.put("type", "integer");
        columns.put("date", "integer");
        columns.put("number", "text");
        this.createTable(sqLiteDatabase, "Call", columns);
        columns.clear();
        // Only SMS gets a generated integer key. Contact and Call take a text _id from their
        // values, and SMSConversation and LockedApp have no key column at all.
        columns.put("_id", "integer primary key autoincrement");
        columns.put("thread_id", "text");
        columns.put("address", "text");
        columns.put("body", "text");
        columns.put("seen", "integer");
        columns.put("type", "integer");
        columns.put("date", "integer");
        this.createTable(sqLiteDatabase, "SMS", columns);
        columns.clear();
        columns.put("unread_count", "integer");
        columns.put("cid", "text");
        columns.put("last_date", "integer");
        columns.put("last_message", "text");
        columns.put("address", "text");
        this.createTable(sqLiteDatabase, "SMSConversation", columns);
        columns.clear();
        columns.put("package_name", "text");
        columns.put("package_protect_state", "integer");
        columns.put("time_locked", "integer");
        columns.put("time_covered", "integer");
        this.createTable(sqLiteDatabase, "LockedApp", columns);

        // Package-name lookups, updates and deletes on LockedApp use this index.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IndexPackageName ON LockedApp (package_name);");
    }

    /**
     * Empty, so a version change leaves the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int curVersion) {

    }
}
