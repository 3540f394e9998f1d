package org.litepal.crud;

import android.content.ContentValues;

/**
 * Stand-in for LitePal's model base (org.litepal.crud, not served): a subclass is stored as a row of
 * its own table (see SqlStore). Updates, as in LitePal, write only the fields that do not hold
 * their default (null, 0, false).
 */
public class LitePalSupport {

    /** Inserts this object and sets its id field; an object that has an id is written over instead. */
    public boolean save() {
        try {
            String table = SqlStore.table(getClass());
            ContentValues values = SqlStore.values(this, false);
            long id = SqlStore.getId(this);
            if (id > 0 && SqlStore.db(getClass()).update(table, values, "id = ?",
                    new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = SqlStore.db(getClass()).insert(table, null, values);
            if (id == -1) return false;
            SqlStore.setId(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes this object's non-default fields into the row with the given id; returns rows changed. */
    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    /** Writes this object's non-default fields into every row matching the where clause and its arguments. */
    public int updateAll(String... conditions) {
        try {
            ContentValues values = SqlStore.values(this, true);
            if (values.size() == 0) return 0;
            return SqlStore.db(getClass()).update(SqlStore.table(getClass()), values,
                    SqlStore.where(conditions), SqlStore.args(conditions));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
