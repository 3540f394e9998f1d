package com.easemob.chatuidemo.db;

import android.content.Context;

/** The friend-request messages in the chat database. */
public class InviteMessgeDao {

    private final DbOpenHelper helper;

    public InviteMessgeDao(Context context) {
        helper = new DbOpenHelper(context);
    }

    /** Deletes the requests from this user. */
    public void deleteMessage(String from) {
        try {
            helper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, DbOpenHelper.INVITE_FROM + " = ?",
                    new String[] {from});
        } finally {
            helper.close();
        }
    }
}
