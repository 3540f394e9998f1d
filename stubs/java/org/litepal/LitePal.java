package org.litepal;

import org.litepal.crud.SqlStore;

import java.util.List;

/**
 * Stand-in for LitePal's static entry point (org.litepal, not served): queries and deletes on the
 * model tables kept by SqlStore.
 */
public class LitePal {

    /** conditions: a where clause with "?" placeholders, then their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = SqlStore.query(modelClass, "id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return SqlStore.query(modelClass, null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return SqlStore.db(modelClass).delete(SqlStore.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }
}
