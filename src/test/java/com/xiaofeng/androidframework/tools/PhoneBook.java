/*
 * Robolectric tests use this class as an in-memory contacts provider. install registers one
 * instance under the contacts authority, so the app's contact queries reach its query method.
 * query ignores the URI, selection, arguments and sort order, and returns every added row in
 * insertion order. Each row is shaped to the caller's projection. Insert, delete, update and
 * getType change nothing.
 */
package com.xiaofeng.androidframework.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The device's phone book, as the contacts provider answers Phone.CONTENT_URI. */
public class PhoneBook extends ContentProvider {
    /**
     * Each entry is {name, number, sortKey}; query reads index 0, 1 and 2 in that order.
     */
    private final List<String[]> rows = new ArrayList<>();

    /** Makes this the contacts provider of the app's ContentResolver. */
    public static void install(PhoneBook book) {
        // Every later ContentResolver call for a URI under ContactsContract.AUTHORITY is answered
        // by this instance.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, book);
    }

    /**
     * Returns this so entries can be chained; an entry added twice becomes two rows.
     */
    public PhoneBook add(String name, String number, String sortKey) {
        rows.add(new String[] {name, number, sortKey});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Each column is matched by name: Phone.NUMBER takes the number, any column
                // starting with sort_key takes the sort key, and every other column takes the
                // name. For example, the row (Ann, 555, an) with the projection display_name,
                // Phone.NUMBER, sort_key gives Ann, 555, an.
                values[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1]
                        : column.startsWith("sort_key") ? row[2] : row[0];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
}
