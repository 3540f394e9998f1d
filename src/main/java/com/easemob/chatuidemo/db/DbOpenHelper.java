/*
 * Opens the local chat database file and builds two tables the first time it is created. One table
 * holds contacts keyed by user name; the other holds friend requests with an autoincrement id. The
 * column-name constants are shared with the DAO classes in this package, so queries and schema use
 * the same names.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The chat database: the contact list and the friend-request messages. */
class DbOpenHelper extends SQLiteOpenHelper {

    static final String USER_TABLE = "users";
    static final String USER_NAME = "username";
    static final String USER_NICK = "nick";
    static final String USER_AVATAR = "avatar";

    static final String INVITE_TABLE = "new_friends_msgs";
    static final String INVITE_FROM = "username";

    DbOpenHelper(Context context) {
        // Version 1 makes SQLiteOpenHelper run onCreate for a new file; onUpgrade runs only if
        // this number is raised.
        super(context.getApplicationContext(), "chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The user name is the primary key, so replace() in UserDao overwrites a contact with the
        // same name instead of adding a second row.
        db.execSQL("CREATE TABLE " + USER_TABLE + " (" + USER_NAME + " TEXT PRIMARY KEY, "
                + USER_NICK + " TEXT, " + USER_AVATAR + " TEXT)");
        db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + INVITE_FROM + " TEXT, reason TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
