/*
 * Once the media scanner finishes a file, reads back that row's modified and added timestamps
 * through the content resolver. Any stamp longer than ten digits is written back divided by 1000,
 * so the store holds seconds rather than milliseconds. One shared instance is passed as the scan
 * callback by ImageUtils.scanSingleFile.
 */
package com.xiaofeng.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.xiaofeng.myApplication.MyApplication;

final class ImageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Holds no state, so one shared instance can serve every scan request.
     */
    public static final ImageScanCompletedListener INSTANCE = new ImageScanCompletedListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        /*
         * 更新图片信息，主要是图片的更新时间和存储时间。
         */
        ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
        long stampModify = 0L;
        long stampAdd = 0L;
        // A null uri leaves no row to query or update.
        if (uri == null) {
            return;
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // With no row, both stamps stay 0 and the checks below skip them.
        if (cursor != null && cursor.moveToFirst()) {
            stampModify = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
            stampAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
        }
        if (cursor != null) {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        //时间戳过长时按毫秒处理，换算为秒
        if (stampModify > 0 && String.valueOf(stampModify).length() > 10) {
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, stampModify / 1000);
        }
        if (stampAdd > 0 && String.valueOf(stampAdd).length() > 10) {
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, stampAdd / 1000);
        }
        // Writes only when a stamp was converted, so a row already in seconds is left untouched.
        if (values.size() > 0) {
            resolver.update(uri, values, null, null);
        }
    }
}
