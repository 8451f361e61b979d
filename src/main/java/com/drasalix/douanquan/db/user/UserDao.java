/*
 * Each call fetches DatabaseHelper.getInstance() afresh, so once the helper is dropped at login or
 * logout, the next call opens the database of the newly logged-in account. Both writes send the
 * change notice after the database call returns, even when no row changed; the read sends none.
 */
package com.drasalix.douanquan.db.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.drasalix.douanquan.db.DatabaseHelper;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;

/**
 * The local user table: nick and avatar by account id. Each change is announced on CONTENT_URI,
 * which the user loaders watch.
 */
public class UserDao {

    public static final Uri CONTENT_URI = Uri.parse("content://com.drasalix.douanquan/user");

    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("account_id", user.getAccountId());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        // CONFLICT_REPLACE replaces an existing row with the same account_id, so saving a user
        // twice leaves one row.
        DatabaseHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange();
    }

    public void updateAvatar(String accountId, String avatar) {
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);
        // If no row has this account id, nothing changes, yet observers are still notified.
        DatabaseHelper.getInstance().getWritableDatabase()
                .update("user", values, "account_id = ?", new String[]{accountId});
        notifyChange();
    }

    public User selectUserById(String accountId) {
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("user", new String[]{"nick", "avatar"}, "account_id = ?", new String[]{accountId}, null, null, null);
        try {
            // Returns null when no row matches; indexes 0 and 1 follow the nick, avatar projection
            // order.
            if (!cursor.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setAccountId(accountId);
            user.setNick(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        } finally {
            // Runs on both return paths, so the cursor is always closed.
            cursor.close();
        }
    }

    private void notifyChange() {
        AppSession.getInstance().getContext().getContentResolver().notifyChange(CONTENT_URI, null);
    }
}
