package app.web.client;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Turns a file chooser's answer into a file path. */
public class FileChooserUtil {

    private FileChooserUtil() {
    }

    /**
     * The path of the file picked (the result's data uri) or, when the result carries none, of the
     * file the chooser intent asked a camera to write (its EXTRA_OUTPUT); null when there is neither.
     */
    public static String getPath(Context context, Intent chooserIntent, Intent result) {
        Uri uri = result != null ? result.getData() : null;
        if (uri == null && chooserIntent != null) {
            uri = chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                int index = cursor != null ? cursor.getColumnIndex(MediaStore.MediaColumns.DATA) : -1;
                if (index >= 0 && cursor.moveToFirst()) {
                    return cursor.getString(index);
                }
            }
            return null;
        }
        return uri.getPath();
    }
}
