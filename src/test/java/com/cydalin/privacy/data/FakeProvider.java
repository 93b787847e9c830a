/*
 * Backs each registered authority with its own in-memory SQLite database whose tables hold the
 * columns the vault reads. Every provider call first maps its uri through target to a table name
 * plus an optional extra where clause, and and() joins that clause onto the caller's selection.
 * Query, update and delete all run the combined selection, so an item uri ending in 42 touches
 * only row 42 even with no selection. Insert ignores the extra clause and returns the uri with the
 * new row id appended. Tests seed and inspect rows through the public db field and count().
 */
package com.cydalin.privacy.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Test stand-in for the system providers the vault reads and writes (media, sms, call_log,
 * contacts): one SQLite table per kind of uri. Deleting a media row deletes its file, as the
 * media provider does.
 */
public class FakeProvider extends ContentProvider {
    /**
     * Public so tests can write and read rows directly; it is null until onCreate runs.
     */
    public SQLiteDatabase db;

    /**
     * Robolectric's setupContentProvider builds the provider, runs onCreate and registers it under
     * the authority, so each call gives a new, empty database.
     */
    public static FakeProvider register(String authority) {
        return org.robolectric.Robolectric.setupContentProvider(FakeProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so nothing is kept between registrations.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id TEXT, address TEXT, body TEXT, seen INTEGER, read INTEGER, type INTEGER, date INTEGER)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, name TEXT, duration INTEGER, numbertype INTEGER, numberlabel TEXT, new INTEGER)");
        // Any authority that target does not match by name lands in this table.
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, data1 TEXT, display_name TEXT, raw_contact_id TEXT)");
        return true;
    }

    /** Table and extra selection for a uri. */
    private static String[] target(Uri uri) {
        // A uri without a path still resolves: the empty path fails every prefix test and maps to
        // the unfiltered table.
        String path = uri.getPath() == null ? "" : uri.getPath();
        String last = uri.getLastPathSegment();
        switch (uri.getAuthority()) {
            case "media":
                // A trailing all-digit segment selects one row, so a uri ending in /images/media/7
                // gives table images with _id=7, while a collection uri ending in a name adds no
                // filter.
                return new String[]{path.contains("/video/") ? "video" : "images",
                        last != null && TextUtils.isDigitsOnly(last) ? "_id=" + last : null};
            case "call_log":
                return new String[]{"calls", null};
            case "sms":
                if (path.startsWith("/conversations"))
                    return new String[]{"(SELECT max(date) AS group_date, body, address FROM sms GROUP BY address) groups", null};
                // Inbox and sent narrow to types 1 and 2; any other sms path sees every message.
                return new String[]{"sms", path.startsWith("/inbox") ? "type=1" : path.startsWith("/sent") ? "type=2" : null};
            default:
                // Phone lookup matches the number exactly on data1, and sqlEscapeString quotes the
                // segment so a quote inside it stays part of the literal.
                return new String[]{"phones", path.startsWith("/phone_lookup/") ? "data1=" + DatabaseUtils.sqlEscapeString(last) : null};
        }
    }

    private static String and(String a, String b) {
        // Either clause alone is kept when the other is null; the caller's part is parenthesised
        // so an OR inside it cannot bypass the extra filter, e.g. "a=1 OR b=2" with "type=1" gives
        // "(a=1 OR b=2) AND type=1".
        return a == null ? b : b == null ? a : "(" + a + ") AND " + b;
    }

    public int count(String table) {
        // Counts every row of the named table with no filter, so tests can see what a call added
        // or removed.
        return (int) DatabaseUtils.queryNumEntries(db, table);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] t = target(uri);
        return db.query(t[0], projection, and(selection, t[1]), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The uri's id or type filter is ignored here, so an sms meant to show under /inbox must
        // carry type 1 in its values; SQLite returns -1 on failure, which yields null.
        long id = db.insert(target(uri)[0], null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] t = target(uri);
        // Files go before the rows, selected by the same combined clause, so only files of rows
        // about to be deleted are removed.
        if ("media".equals(uri.getAuthority())) {
            Cursor c = db.query(t[0], new String[]{"_data"}, and(selection, t[1]), args, null, null, null);
            while (c.moveToNext())
                new File(c.getString(0)).delete();
            c.close();
        }
        // The returned count comes from SQLite, so a selection that matches nothing deletes no
        // files and returns 0.
        return db.delete(t[0], and(selection, t[1]), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] t = target(uri);
        // Update uses the same extra clause as query, so an /inbox uri changes only type 1 rows.
        return db.update(t[0], values, and(selection, t[1]), args);
    }

    /** The media scan a file:// capture uri goes through; nothing is found. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        return new android.os.Bundle();
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri.
        return null;
    }
}
