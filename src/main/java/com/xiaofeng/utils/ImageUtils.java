/*
 * Saves a bitmap into the device gallery: a MediaStore insert on Android 10 and later, or
 * otherwise a JPEG file in the public DCIM folder. The older path notifies the gallery twice, with
 * a scan broadcast and with a MediaScannerConnection scan whose callback is
 * ImageScanCompletedListener. Each path shows a toast once its write is done. Throwables that
 * escape either save method are rethrown unchanged through sneakyThrow.
 */
package com.xiaofeng.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.myApplication.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    //保存Bitmap图片
    private final void saveBitmapPhoto(Bitmap bmp, String fileName) {
        try {
            // 首先保存图片
            File saveFile;
            File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            saveFile = new File(fileDir, fileName);

            FileUtils.createSDDir(fileDir.getName());

            try {
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }

                // 最后通知图库更新
                Uri uri = Uri.fromFile(saveFile);
                MyApplication.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                // The scan's callback converts any millisecond timestamps on the new row to
                // seconds.
                scanSingleFile(saveFile);
                ToastUtils.show("保存成功");

            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("保存失败");
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws before it can return; the throw here only marks this path as
            // ending.
            throw sneakyThrow(thrown);
        }
    }

    //Android Q及以上版本
    private final void saveBitmapPhotoForQ(Bitmap bmp, String fileName) {
        try {
            ContentResolver resolver = MyApplication.getAppContext().getContentResolver();
            ContentValues values = new ContentValues();
            //保存的file名字
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null uri from insert skips the write and shows no toast.
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    ToastUtils.show("保存成功");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //保存图片，兼容不同版本
    public final void saveImageToGallery(Bitmap bm, String name) {
        // Android 10 and later use the MediaStore insert, and older versions write a file under
        // DCIM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //高于Build.VERSION_CODES.P
            saveBitmapPhotoForQ(bm, name);
        } else {
            saveBitmapPhoto(bm, name);
        }
    }


    //保存文件更新用户图库
    private final void scanSingleFile(File saveFile) {
        // Passing null for the MIME types leaves the type to be worked out from the file.
        MediaScannerConnection.scanFile(
                MyApplication.getAppContext(),
                new String[]{saveFile.toString()},
                null,
                ImageScanCompletedListener.INSTANCE
        );
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException and the cast is erased, so the
        // original exception object propagates unchanged.
        throw (T) thrown;
    }

}
