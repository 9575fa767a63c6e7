/*
 * Serves every URI from one in-memory SQLite table and ignores the path, except for a trailing
 * number. Each provider instance builds its own table in onCreate, so the data lasts only as long
 * as that instance.
 */
package com.mibenix.bollywoodrington;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The device's part in the tests: its MediaStore of the app's era, which takes file paths, and
 * its contacts provider. One SQLite table each; a URI ending in an id picks that row.
 */
public class DeviceProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Media and contact columns share one table, so either authority accepts either kind of
        // row; a value for a column not listed here makes db.insert return -1.
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT,"
                + " duration INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER,"
                + " is_music INTEGER, display_name TEXT, custom_ringtone TEXT)");
        return true;
    }

    private static boolean hasId(Uri uri) {
        // Throws a NullPointerException for a URI with no path, whose last segment is null. "-1"
        // fails the pattern, so the URI of a failed insert selects every row.
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return hasId(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("t", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("t", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("t", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("t", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
