/*
 * Reads and writes the contact table through its own helper, one operation per call. Each public
 * method opens the database, does its work and closes the helper in a finally block, so no
 * connection stays open between calls. Saving a whole list replaces every stored row in one
 * transaction. A single save writes one row, and a read returns all rows.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The contact list in the chat database. */
public class UserDao {

    private final DbOpenHelper helper;

    public UserDao(Context context) {
        helper = new DbOpenHelper(context);
    }

    /** Replaces the stored contact list with these users. */
    public void saveContactList(List<User> contactList) {
        // Delete and inserts run in one transaction, so a failure partway leaves the old list
        // untouched rather than half written.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing first removes contacts that are not in the new list; an empty list
            // therefore empties the table.
            db.delete(DbOpenHelper.USER_TABLE, null, null);
            for (User user : contactList) {
                // If the list names a user twice, the last entry wins, since the name is the
                // primary key.
                db.replace(DbOpenHelper.USER_TABLE, null, values(user));
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // change is rolled back.
            db.endTransaction();
            helper.close();
        }
    }

    /** Adds the user or updates the stored one. */
    public void saveContact(User user) {
        try {
            helper.getWritableDatabase().replace(DbOpenHelper.USER_TABLE, null, values(user));
        } finally {
            helper.close();
        }
    }

    /** The stored contacts by user name. */
    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<>();
        try (Cursor cursor = helper.getReadableDatabase().query(DbOpenHelper.USER_TABLE, null, null, null,
                null, null, null)) {
            while (cursor.moveToNext()) {
                User user = new User(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.USER_NAME)));
                user.setNick(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.USER_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.USER_AVATAR)));
                // Keyed by user name; the primary key keeps names unique, so no map entry is
                // overwritten.
                users.put(user.getUsername(), user);
            }
        } finally {
            helper.close();
        }
        return users;
    }

    private static ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.USER_NAME, user.getUsername());
        // A null nickname or avatar is stored as NULL and comes back null from getContactList.
        values.put(DbOpenHelper.USER_NICK, user.getNickname());
        values.put(DbOpenHelper.USER_AVATAR, user.getAvatar());
        return values;
    }
}
