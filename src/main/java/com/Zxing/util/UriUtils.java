/*
 * Turns a Uri into a filesystem path according to its scheme and provider. file Uris give their
 * own path. Document Uris are split by authority into external-storage, downloads and media
 * lookups. Other content Uris query the data column through column. Any case not handled returns
 * null.
 */
package com.Zxing.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path behind a picked file's Uri (file:, media content:, document Uris), or null. */
public final class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: Uris already carry the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids from this provider look like "primary:DCIM/a.jpg", which becomes the
                // external storage root plus "/DCIM/a.jpg". Only the primary volume maps to a
                // path; any other volume returns null.
                String[] parts = id.split(":");
                if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:" ids carry the path after the four-character prefix.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // Otherwise the id must be a number, which is appended to the public downloads
                    // Uri; a non-numeric id returns null.
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    return column(context, content, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids have the form "type:number": the type picks the image, video or audio
                // table, and the number is matched against _ID.
                String[] parts = id.split(":");
                Uri content;
                if ("image".equals(parts[0])) {
                    content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    content = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    content = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return column(context, content, MediaStore.MediaColumns._ID + "=?", new String[] {parts[1]});
            }
            return null;
        }
        // Checked after document Uris, because document Uris also use the content scheme.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return column(context, uri, null, null);
        }
        return null;
    }

    private static String column(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, and a null cursor is allowed there.
        try (Cursor c = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (c != null && c.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent; that, and any other
                // runtime error from the query, gives null.
                return c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
