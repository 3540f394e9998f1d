package com.xiaofeng.androidframework.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The host's photo album: images a test puts in (a QR code drawn with ZXing, or a plain picture),
 * served as content://media/album/N with the MediaStore DATA column, and picked by answering the
 * picker intent the app started, as a person choosing a photo would.
 */
public final class HostAlbum {

    private static final Map<String, String> FILES = new LinkedHashMap<>();

    private HostAlbum() {
    }

    /** The gallery's provider: a DATA (file path) row per image. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            String path = FILES.get(uri.getLastPathSegment());
            if (path != null) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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

    /** Puts a PNG of a QR code holding text into the album; returns its content uri. */
    public static Uri qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return add(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a plain white picture (no code in it) into the album. */
    public static Uri photo() {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        try {
            return add(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Uri add(BufferedImage image) throws Exception {
        if (FILES.isEmpty()) {
            Robolectric.setupContentProvider(Provider.class, "media");
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + FILES.size() + ".png");
        ImageIO.write(image, "png", file);
        String id = String.valueOf(FILES.size());
        FILES.put(id, file.getAbsolutePath());
        return Uri.parse("content://media/album/" + id);
    }

    /** Answers the picker the activity started last with the chosen image, as the gallery does. */
    public static void pick(Activity picker, Uri image) {
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A new process: the album is empty (the provider is registered again with the first image). */
    public static void clear() {
        FILES.clear();
    }
}
