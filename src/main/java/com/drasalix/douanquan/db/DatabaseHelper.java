package com.drasalix.douanquan.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasalix.douanquan.ui.AppSession;

/**
 * One database per logged-in account. The helper is dropped at login and logout, so the next
 * use opens the database of the account then logged in.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(String name) {
        super(AppSession.getInstance().getContext(), name, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper("daq_" + AppSession.getInstance().getAccountId() + ".db");
        }
        return instance;
    }

    public static synchronized void destoryDBHelper() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (account_id TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
