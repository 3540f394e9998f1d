/*
 * Maps model classes onto one SQLite database by reflection, creating each class's table on its
 * first db() call and converting between objects and rows.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's storage (org.litepal, not served): one SQLite table per model class, named
 * after the class, with an "id" INTEGER primary key and one column per non-static field of type
 * String, int, long, double, float or boolean (boolean as 0/1). Other field types are not stored.
 */
public final class SqlStore {

    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    private SqlStore() {
    }

    public static synchronized SQLiteDatabase db(Class<?> type) {
        if (db == null) {
            Context context = LitePalApplication.getContext();
            // The database name is fixed here, unlike LitePal, which takes the database name and
            // the mapped classes from litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        // Each table is created at most once per process and never altered, unlike LitePal, which
        // upgrades tables when the litepal.xml version rises; a field added later has no column in
        // an existing database, so query() skips it and an insert of it fails.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class<?> t = f.getType();
                String kind = t == String.class ? "TEXT" : (t == double.class || t == Double.class
                        || t == float.class || t == Float.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(f.getName()).append(' ').append(kind);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** The stored fields, "id" left out. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || !stored(f.getType())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Fields of other types, java.util.Date among them, are not stored here, whereas LitePal also
     * stores Date fields.
     */
    private static boolean stored(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == double.class || t == Double.class || t == float.class || t == Float.class
                || t == boolean.class || t == Boolean.class;
    }

    static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** The object's field values; with skipDefaults, fields holding null, 0 or false are left out. */
    static ContentValues values(Object obj, boolean skipDefaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(obj.getClass())) {
            Object v = f.get(obj);
            if (skipDefaults && (v == null || Boolean.FALSE.equals(v)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof String) values.put(f.getName(), (String) v);
            else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
            else values.put(f.getName(), ((Number) v).longValue());
        }
        return values;
    }

    static void setId(Object obj, long id) throws IllegalAccessException {
        Field f = idField(obj.getClass());
        if (f == null) return;
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(obj, (int) id);
        else if (t == long.class || t == Long.class) f.set(obj, id);
    }

    static long getId(Object obj) throws IllegalAccessException {
        Field f = idField(obj.getClass());
        Object v = f == null ? null : f.get(obj);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    /** Rows of the class's table matching the caller's where clause (null for all). */
    public static <T> List<T> query(Class<T> type, String where, String[] args) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db(type).query(table(type), null, where, args, null, null, "id")) {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                setId(obj, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(obj, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
                    else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
                    else f.set(obj, c.getInt(i) != 0);
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return list;
    }

    /** Splits LitePal-style conditions: the clause first, then its "?" arguments. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
