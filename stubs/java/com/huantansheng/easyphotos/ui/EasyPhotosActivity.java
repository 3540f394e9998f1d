/*
 * Opens the system image picker instead of the library's own album grid, so no camera capture is
 * offered. Picked images are copied to files on a background thread, then stored in Result and
 * AlbumModel before the activity returns.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos, not served): a window-less
 * step that opens the system image picker, copies each picked image into the cache dir so it has a
 * file path, and returns the selection as "keyOfEasyPhotosResult".
 */
public class EasyPhotosActivity extends Activity {

    public static final String EXTRA_COUNT = "easyPhotosCount";
    public static final String EXTRA_SHOW_GIF = "easyPhotosShowGif";
    public static final String EXTRA_SELECTED = "easyPhotosSelected";
    private static final int PICK = 1;

    private ArrayList<Photo> photos;
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        ArrayList<Photo> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        photos = selected == null ? new ArrayList<Photo>() : new ArrayList<>(selected);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count - photos.size() > 1);
            startActivityForResult(Intent.createChooser(pick, null), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        final boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        new Thread(() -> {
            for (Uri uri : uris) {
                // Picks past count are dropped here, while the library's grid stops selection at
                // count. For example, count 3 with one preselected photo keeps at most two new
                // picks.
                if (photos.size() >= count) break;
                try {
                    String type = getContentResolver().getType(uri);
                    if (!showGif && "image/gif".equals(type)) continue;
                    Photo photo = new Photo(uri, toFile(uri, type));
                    photo.selected = true;
                    if (!photos.contains(photo)) photos.add(photo);
                } catch (IOException | RuntimeException e) {
                    // an unreadable pick (no provider, no permission) is left out
                }
            }
            runOnUiThread(this::finishWithPhotos);
        }, "easyphotos").start();
    }

    private void finishWithPhotos() {
        Result.photos.clear();
        Result.photos.addAll(photos);
        AlbumModel.instance.setPicked(photos);
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        finish();
    }

    // A file uri already has a path; other uris are copied into cache/easyphotos.
    private String toFile(Uri uri, String type) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(getCacheDir(), "easyphotos");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file.getAbsolutePath();
    }
}
