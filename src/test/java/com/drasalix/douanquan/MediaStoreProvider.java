/*
 * Backs media queries in tests with an in-memory SQLite table of picture rows. onCreate must build
 * the images table before query or insert use it. query and insert ignore the URI's path and work
 * on that one table. call answers any method with a bundle whose EXTRA_STREAM is a file URI made
 * from the argument path. delete and update change nothing and report zero rows.
 */
package com.drasalix.douanquan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The device's media store, which Robolectric lacks: picture rows that the tests insert, and the
 * scanner that Android asks about the camera's output file (it keeps its file address).
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Lives in memory only, so every provider instance starts with an empty images table.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER,"
                + " mime_type TEXT, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        return db.query("images", columns, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the caller's URI, so the first row into an empty table
        // turns a URI ending /images into /images/1; a failed insert returns -1 and gives
        // /images/-1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is taken as a file path; the method name and extras play no part in the answer.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }
}
