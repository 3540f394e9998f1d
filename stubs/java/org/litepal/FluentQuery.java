package org.litepal;

import android.database.Cursor;

import org.litepal.crud.SqlStore;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Stand-in for LitePal's query chain (org.litepal, not served): a where clause with "?" arguments,
 * then find or sum over a model class's table.
 */
public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        this.where = SqlStore.where(conditions);
        this.args = SqlStore.args(conditions);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return SqlStore.query(modelClass, where, args);
    }

    /** Sum of a stored column over the matching rows, 0 when none match. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        boolean known = false;
        for (Field f : SqlStore.columns(modelClass)) known |= f.getName().equalsIgnoreCase(columnName);
        if (!known) throw new IllegalArgumentException("no column " + columnName + " in " + modelClass.getName());
        String sql = "SELECT TOTAL(" + columnName + ") FROM " + SqlStore.table(modelClass)
                + (where != null ? " WHERE " + where : "");
        try (Cursor c = SqlStore.db(modelClass).rawQuery(sql, args)) {
            double total = c.moveToFirst() ? c.getDouble(0) : 0;
            if (columnType == int.class || columnType == Integer.class) return (T) Integer.valueOf((int) total);
            if (columnType == long.class || columnType == Long.class) return (T) Long.valueOf((long) total);
            if (columnType == float.class || columnType == Float.class) return (T) Float.valueOf((float) total);
            return (T) Double.valueOf(total);
        }
    }
}
