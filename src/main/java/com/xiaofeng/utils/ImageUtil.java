/*
 * Static helpers for bitmaps and gray images: gray conversion, measuring and cutting blank
 * borders, dropping blank rows, scaling, a reflection effect, saving to files or the gallery, and
 * reading images from pickers, assets and content URIs. The border code works on a flat row-major
 * byte array in which each row starts WidthStep bytes after the previous one and only the first
 * width bytes of a row count. GetBitmapPadding feeds GetBitmapGrayBytes into the four edge
 * scanners, and GetStripedBitmap crops with those paddings through cropImage. The in-place
 * strippers report the dimensions left after cutting through a caller-supplied ImageSize.
 */
package com.xiaofeng.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

import app.log.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * Out-parameter that StripGrayImage and StripGrayImagePadding fill with the width and height
     * left after stripping.
     */
    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * Converts the bitmap to one gray byte per pixel, transparent parts turn white.
     */
    public static byte[] GetBitmapGrayBytes(Bitmap Bmp) {
        try {
            int width = Bmp.getWidth();
            int height = Bmp.getHeight();

            // One byte per pixel in row-major order, so the row stride of the result equals width.
            int size = width * height;

            int pixels[] = new int[size];

            // A stride equal to width packs the rows with no gap, which matches the flat index i
            // used below.
            Bmp.getPixels(pixels, 0, width, 0, 0, width, height);

            byte[] data = new byte[size];

            for (int i = 0; i < size; i++) {
                int colour = pixels[i];

                int red = Color.red(colour);

                int green = Color.green(colour);

                int blue = Color.blue(colour);

                int alpha = Color.alpha(colour);

                // Standard luma weights, with blue reused to hold the gray value; pure red (255,
                // 0, 0) gives round(76.245) = 76.
                blue = (int) Math.round(0.299 * red + 0.587 * green + 0.114 * blue);

                // Holds the transparent fraction, not the opaque one: 0.0 for alpha 255 and 1.0
                // for alpha 0.
                double opaque = 1.0 - alpha / 255.0;

                // Blends the gray toward white by that fraction: gray 76 stays 76 at alpha 255 and
                // becomes 255 at alpha 0, so transparent areas read as the 0xff that the padding
                // scans treat as empty.
                blue = (int) Math.round(blue * (1 - opaque) + 255 * opaque);

                // Values above 127 wrap to negative bytes, so white is stored as (byte) 0xff, the
                // value the callers compare against.
                data[i] = (byte) blue;

            }

            return data;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure, such as a null bitmap, yields null, and GetBitmapPadding answers that with
        // zero paddings.
        return null;

    }

    /**
     * Measures the white borders of the bitmap.
     */
    public static ImagePadding GetBitmapPadding(Bitmap Bmp) {
        try {
            byte[] data = GetBitmapGrayBytes(Bmp);

            if (data != null) {
                // The gray array's stride equals the bitmap width, so width is passed as WidthStep
                // in each scan.
                int height = Bmp.getHeight();

                int width = Bmp.getWidth();

                int b_padding = ImageUtil.GetScalLineEqualsHeightBackward(data, 0, Bmp.getWidth(), height, width, (byte) (0xff));

                // Each padding is capped at one less than its dimension, so a fully white bitmap
                // of height 10 gets top and bottom paddings of 9 each, not 10.
                b_padding = b_padding <= height - 1 ? b_padding : height - 1;

                int left_padding, right_padding, top_padding;

                top_padding = GetScalLineEqualsHeightForward(data, 0, Bmp.getWidth(), height, width, (byte) (0xff));

                top_padding = top_padding <= height - 1 ? top_padding : height - 1;

                right_padding = GetGrayImageRightPadding(data, Bmp.getWidth(), height, width, (byte) (0xff));

                right_padding = right_padding <= Bmp.getWidth() - 1 ? right_padding : Bmp.getWidth() - 1;

                left_padding = GetGrayImageLeftPadding(data, Bmp.getWidth(), height, width, (byte) (0xff));

                left_padding = left_padding <= Bmp.getWidth() - 1 ? left_padding : Bmp.getWidth() - 1;

                return new ImagePadding(left_padding, top_padding, right_padding, b_padding);

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached when the gray conversion gives null or a scan throws, so this method never
        // returns null.
        return new ImagePadding(0, 0, 0, 0);

    }

    /**
     * Counts the columns from the left that hold only Empty.
     */
    private static int GetGrayImageLeftPadding(byte[] data, int width, int height, int WidthStep, byte Empty) {
        int i, index_temp = 0;

        //find first column that is not equal to Empty

        int top_padding = 0;

        boolean bSame = true;

        // Walks down each column by WidthStep; a column counts only if all height bytes equal
        // Empty. The first column holding any other byte stops the count: with width 5 and ink
        // only in column 2, the result is 2. An all-Empty image gives width.
        for (int x = 0; x < width; x++) {
            index_temp = x;

            for (i = 0; i < height && data[index_temp] == Empty; i++) {
                index_temp += WidthStep;
            }

            bSame = i == height;

            if (!bSame)
                break;

            top_padding++;
        }
        return top_padding;
    }


    /**
     * Counts the columns from the right that hold only Empty.
     */
    private static int GetGrayImageRightPadding(byte[] data, int width, int height, int WidthStep, byte Empty) {
        int i, index_temp = 0;

        //find last column that is not equal to Empty

        int top_padding = 0;

        boolean bSame = true;

        // Uses the same column test as the left scan but starts from the last column; with width 5
        // and ink only in column 2, the result is 2.
        for (int x = width - 1; x >= 0; x--) {
            index_temp = x;

            for (i = 0; i < height && data[index_temp] == Empty; i++) {
                index_temp += WidthStep;
            }

            bSame = (i == height);

            if (!bSame) break;

            top_padding++;
        }

        return top_padding;

    }



    /**
     * Counts the rows from the bottom that hold only Empty.
     */
    private static int GetScalLineEqualsHeightBackward(byte[] data, int index, int width, int height, int WidthStep, byte Empty) {
        int i;

        int bottom_padding = 0;

        boolean bSame;

        // Moves index to the first byte of the last row; each matching row then steps it back by
        // WidthStep.
        index = index + WidthStep*(height-1);

        // Stops at the first row from the bottom that has a non-Empty byte among its first width
        // bytes; an all-Empty image gives height.
        for (i = height - 1; i >= 0; i--) {
            bSame = ScanLineEquals(data, index, width, Empty);

            if (!bSame)
                break;

            bottom_padding++;

            index -= WidthStep;
        }
        return bottom_padding;
    }


    /**
     * Counts the rows from the top that hold only Empty.
     */
    private static int GetScalLineEqualsHeightForward(byte[] data, int index, int width, int height, int WidthStep, byte Empty) {
        int i;
        int top_padding = 0;
        boolean bSame;

        // Counts down from the row at index, which need not be 0; GetStripedImage uses this to
        // measure blank runs that start mid-image.
        for (i = 0; i < height; i++) {
            bSame = ScanLineEquals(data, index, width, Empty);

            if (!bSame)
                break;

            top_padding++;

            index += WidthStep;
        }
        return top_padding;
    }

    /**
     * Cuts the white border off each side whose flag is set, using GetBitmapPadding, while
     * unflagged sides keep their full extent. A null bitmap comes back as is, and otherwise the
     * result is whatever cropImage returns.
     */
    public static Bitmap GetStripedBitmap(Bitmap Bmp, boolean bLetfStriped, boolean bFightStriped, boolean bTopStriped, boolean bBottomStriped) {
        if (Bmp != null) {
            ImagePadding img_padding = GetBitmapPadding(Bmp);
            if (img_padding != null) {
                int width = Bmp.getWidth();
                int height = Bmp.getHeight();
                int left = 0;
                int top = 0;
                int right = width;
                int bottom = height;
                // For a 100x50 bitmap with 10 white columns on the left and 5 on the right, with
                // both flags set, the crop keeps columns 10 up to 95.
                if (bLetfStriped) left = 0 + img_padding.left_padding;
                if (bTopStriped) top = 0 + img_padding.top_padding;
                // A blank bitmap's paddings each cover all but one line, so keep right and bottom past left and top
                if (bFightStriped) right = Math.max(left + 1, width - img_padding.right_padding);
                if (bBottomStriped) bottom = Math.max(top + 1, height - img_padding.bottom_padding);
                // cropImage catches its failures and returns null, so this method can return null
                // for a non-null input.
                Bmp = ImageUtil.cropImage(Bmp, new android.graphics.Rect(left, top, right, bottom));
            }
        }
        return Bmp;
    }

    /**
     * Removes blank rows from a gray image, keeping at most dwFirstNum leading,
     * dwMidNum inner and dwEndNum trailing blank rows; a negative number keeps them all.
     */
    public static byte[] GetStripedImage(byte[] src, int width, int height, int WidthStep, byte byEmpty,
                                         int dwFirstNum, int dwMidNum, int dwEndNum) {
        try {
            byte[] tempHeight;
            int top_padding;
            int bottom_padding;
            int y = 0;
            // The output is built in a buffer the size of the source, since stripping only removes
            // rows.
            tempHeight = new byte[src.length];
            top_padding = 0;

            // Keeps only the last dwFirstNum leading blank rows: 7 leading blank rows with
            // dwFirstNum 2 give top_padding 5, so rows 5 and 6 are kept.
            if (dwFirstNum >= 0) {
                top_padding = GetScalLineEqualsHeightForward(src, 0, width, height, WidthStep, byEmpty);
                if (top_padding > dwFirstNum) {
                    top_padding -= dwFirstNum;
                } else {
                    top_padding = 0;
                }
            }

            // From here on bottom_padding is the exclusive end row of the kept range, not a count.
            bottom_padding = height;
            if (dwEndNum >= 0) {
                // Scans only the rows below top_padding. For height 20, 4 trailing blank rows and
                // dwEndNum 1, the end row is 20 - (4 - 1) = 17, which keeps one trailing blank
                // row.
                bottom_padding = GetScalLineEqualsHeightBackward(src, top_padding * WidthStep, width, height - top_padding, WidthStep, byEmpty);
                if (bottom_padding > dwEndNum) {
                    bottom_padding = height - (bottom_padding - dwEndNum);
                } else {
                    bottom_padding = height;
                }
            }

            y = top_padding;
            int tempIndex_height = 0;
            // Walks the kept range one run at a time: num is the length of the blank run starting
            // at row y, or 0 if row y has content.
            if (dwMidNum >= 0) {
                while (y < bottom_padding) {
                    int i_index = 0;
                    i_index = y * WidthStep;
                    int num = GetScalLineEqualsHeightForward(src, i_index, width, bottom_padding - y, WidthStep, byEmpty);
                    // An inner blank run longer than dwMidNum shrinks to dwMidNum rows, so a run
                    // of 6 with dwMidNum 2 copies 2 rows and skips all 6. Runs that touch the kept
                    // top or end are left out here, since dwFirstNum and dwEndNum already limited
                    // them.
                    if (num > dwMidNum && y != top_padding && y + num != bottom_padding) {
                        System.arraycopy(src, i_index, tempHeight, tempIndex_height * WidthStep, dwMidNum * WidthStep);
                        y += num;
                        tempIndex_height += dwMidNum;
                    } else if (num > 0) {
                        System.arraycopy(src, i_index, tempHeight, tempIndex_height * WidthStep, num * WidthStep);
                        y += num;
                        tempIndex_height += num;
                    } else {
                        // A content row is copied alone, with its full stride.
                        System.arraycopy(src, i_index, tempHeight, tempIndex_height * WidthStep, WidthStep);
                        y += 1;
                        tempIndex_height += 1;
                    }

                }
            } else {
                // With dwMidNum negative, the whole kept range is copied in one block.
                tempIndex_height = bottom_padding - y;
                System.arraycopy(src, y * WidthStep, tempHeight, 0, tempIndex_height * WidthStep);

            }
            // Trims the result to the rows actually written, so its length divided by WidthStep is
            // the new height.
            byte[] temp = new byte[tempIndex_height * WidthStep];
            System.arraycopy(tempHeight, 0, temp, 0, tempIndex_height * WidthStep);
            return temp;
        }catch (Throwable e) {
            e.printStackTrace();
        }
        // Null when any step throws.
        return null;
    }

    /**
     * Whether length bytes from index all equal Empty.
     */
    private static boolean ScanLineEquals(byte[] data, int index, int length, byte Empty) {
        // Compares only length bytes, so bytes in the stride beyond the row width are ignored.
        for (int i = 0; i < length; i++) {
            if (data[index + i] != Empty)
                return false;
        }
        return true;

    }

    /**
     * Copies through a temporary array, so overlapping ranges in the same buffer are read in full
     * before being written.
     */
    private static void memmove(byte[] buf, int buf_off, byte[] dst, int dst_off, int count) {
        byte[] tmp = new byte[count];

        System.arraycopy(buf, buf_off, tmp, 0, count);

        System.arraycopy(tmp, 0, dst, dst_off, count);

    }

    /**
     * Cuts the given numbers of columns and rows off a gray image in place.
     */
    public static void StripGrayImage(byte[] data, int width, int height, int WidthStep, int nLeft, int nRight, int nTop, int nBottom, ImageSize size) {
        try {
            // Bottom rows are dropped only by shrinking height, and the data stays where it is.
            // Each cut is capped so at least one row remains: nBottom 50 on height 10 leaves
            // height 1.
            if (nBottom > 0 && height > 0) {
                height -= (nBottom > height - 1 ? height - 1 : nBottom);
            }

            // The top cut runs after the bottom cut, so its cap uses the already reduced height.
            if (nTop > 0 && height > 0) {
                nTop = (nTop > height - 1 ? height - 1 : nTop);

                height -= nTop;

                if (nTop > 0) {
                    // Shifts the remaining height rows up to the start of the buffer.
                    int buf_off = nTop * WidthStep;

                    int dst_off = 0;

                    int count = height * WidthStep;

                    memmove(data, buf_off, data, dst_off, count);

                }

            }

            // Right columns are dropped only by shrinking width, and each row keeps its WidthStep
            // stride.
            if (nRight > 0 && width > 0) {
                width -= (nRight > width - 1 ? width - 1 : nRight);

            }


            if (nLeft > 0 && width > 0) {
                //cut line

                nLeft = (nLeft > width - 1 ? width - 1 : nLeft);

                width -= nLeft;

                if (nLeft > 0) {
                    //cut leftline data

                    for (int i = 0; i < height; i++) {
                        // Each row's remaining width bytes move left by nLeft within the same row
                        // slot, so the stride stays WidthStep and the result must be read with it.
                        final int cc_left = WidthStep * i + nLeft;

                        int cc_new = WidthStep * i;

                        int count = width;

                        memmove(data, cc_left, data, cc_new, count);

                    }

                }

            }

            // size gets the new dimensions, while the buffer length and stride stay the same; if a
            // step throws, size is not written.
            size.width = width;

            size.height = height;

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Cuts the Empty borders off a gray image in place.
     */
    public static void StripGrayImagePadding(byte[] data, int width, int height, int WidthStep, byte Empty, boolean bLetfStriped, boolean bFightStriped, boolean bTopStriped, boolean bBottomStriped, ImageSize size) {
        try {
            // Cuts in the same order as StripGrayImage (bottom, top, right, left). Each padding is
            // measured on the image left by the earlier cuts and capped so one row or column
            // remains.
            if (bBottomStriped && height > 0) {
                int bottom_padding = GetScalLineEqualsHeightBackward(data, 0, width, height, WidthStep, Empty);

                height -= (bottom_padding > height - 1 ? height - 1 : bottom_padding);

            }

            int top_padding = 0;

            if (bTopStriped && height > 0) {
                // Measured after the bottom cut: a fully blank image of height 10 first drops to 1
                // row, then has 0 rows cut from the top.
                top_padding = GetScalLineEqualsHeightForward(data, 0, width, height, WidthStep, Empty);

                top_padding = (top_padding > height - 1 ? height - 1 : top_padding);

                height -= top_padding;

                if (top_padding > 0) {
                    int buf_off = top_padding * WidthStep;

                    int dst_off = 0;

                    int count = height * WidthStep;

                    memmove(data, buf_off, data, dst_off, count);
                }
            }

            if (bFightStriped && width > 0) {
                // Scans only the remaining height rows, which after the shift above start at
                // offset 0.
                int right_padding = GetGrayImageRightPadding(data, width, height, WidthStep, Empty);

                right_padding = (right_padding > width - 1 ? width - 1 : right_padding);

                width -= right_padding;

            }

            int left_padding = 0;

            if (bLetfStriped && width > 0) {
                left_padding = GetGrayImageLeftPadding(data, width, height, WidthStep, Empty);

                //cut line

                left_padding = (left_padding > width - 1 ? width - 1 : left_padding);

                width -= left_padding;

                if (left_padding > 0) {
                    //cut leftline data

                    for (int i = 0; i < height; i++) {
                        final int cc_left = WidthStep * i + left_padding;

                        int cc_new = WidthStep * i;

                        int count = width;

                        memmove(data, cc_left, data, cc_new, count);
                    }
                }
            }

            size.width = width;

            size.height = height;

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the bitmap as PNG.
     */
    public static boolean saveBitmapToFile(Bitmap bmp, String fileName) {
        try {
            File file = new File(fileName);
            // Any existing file is removed before the new one is written.
            if (file.exists()) file.delete();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A false from compress returns false, and the try block still closes the stream.
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) return false;
                out.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Every exception path prints its stack trace and ends here with false.
        return false;
    }

    /**
     * Draws the image with a fading mirrored reflection below it.
     */
    public static Bitmap getReverseBitmapById(int drawableId, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Matrix matrix = new Matrix();
        matrix.setScale(1f, -1f);
        // Takes a band that starts at half the height and is one third of the height tall, flipped
        // by the -1 y scale; for a 300-pixel image, rows 150 to 249 are mirrored.
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(),
                bitmap.getHeight() / 3, matrix, false);
        // The output height is the image plus the band plus 60 pixels: 300 + 100 + 60 = 460 for a
        // 300-pixel image.
        Bitmap bitmapWithReverse = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight()
                + bitmap.getHeight() / 3 + 60, bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapWithReverse);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The reflection starts 50 pixels below the image, so with 300 pixels it fills rows 350 to
        // 449 and leaves 10 pixels below it.
        canvas.drawBitmap(bm, 0, bitmap.getHeight() + 50, null);

        Paint paint = new Paint();
        // With DST_IN, the gradient from opaque black to transparent scales the reflection's
        // alpha, fading it from its top edge to the bottom of the canvas.
        LinearGradient shader = new LinearGradient(0, bitmap.getHeight() + 50, 0,
                bitmapWithReverse.getHeight(), 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, bitmap.getHeight() + 50, bitmap.getWidth(),
                bitmapWithReverse.getHeight(), paint);
        return bitmapWithReverse;
    }

    /**
     * Scales the bitmap down to fit into maxWidth x maxHeight.
     */
    public static Bitmap scaleImageIfWidthOrHeightOutOfRange(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        if (width > maxWidth || height > maxHeight) {
            // The smaller ratio makes both sides fit while keeping the aspect ratio: 2000x1000
            // into 1000x1000 gives scale 0.5, so 1000x500.
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            matrix.postScale(scale, scale);
        }
        // Within the bounds the matrix stays the identity, so no scaling is applied.
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return bm;
    }

    /**
     * Scales the bitmap to dstWidth, keeping its aspect ratio.
     */
    public static Bitmap scaleImageToWidth(Bitmap bm, int dstWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Applies the same factor to both axes: 400x300 to width 200 gives 0.5, so 200x150. A
        // narrower image is enlarged.
        float scale = (float) dstWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return bm;
    }

    /**
     * Saves the bitmap to the gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {

        // From Android 10 on, the image is inserted through MediaStore as a pending PNG under
        // Pictures/QRCode. Before that, it is written as a JPEG file in a folder at the external
        // storage root and announced with a scan broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            long currentTimestamp = System.currentTimeMillis();

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "QRCode");

            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");

            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentTimestamp / 1000);

            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentTimestamp / 1000);

            // The pending row expires one day ahead, so a row still pending after that can be
            // removed by the media store; publishing clears the expiry.
            values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (currentTimestamp + DateUtils.DAY_IN_MILLIS) / 1000);

            // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written.
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

            ContentResolver resolver = context.getContentResolver();

            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            try {
                // First, write the image data

                try (OutputStream out = resolver.openOutputStream(uri)) {
                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("Failed to compress");

                    }
                }

                // Everything went well above, publish it!

                values.clear();

                // Clearing IS_PENDING and the expiry makes the image visible and keeps it from
                // expiring.
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);

                values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);

                resolver.update(uri, values, null, null);

            } catch (IOException e) {
                // Don't leave an orphan entry in the MediaStore

                resolver.delete(uri, null, null);

                Logger2.logError("Exception:" + e.toString());

            }
        } else {
            File appDir = new File(Environment.getExternalStorageDirectory(), "数字地球二维码");

            if (!appDir.exists()) {
                appDir.mkdir();
            }

            File file = new File(appDir, fileName);

            try {
                FileOutputStream fos = new FileOutputStream(file);

                // This branch writes JPEG data, unlike the PNG branch above; the toast shows only
                // if no exception was thrown.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();

                fos.close();

                ToastUtils.show(R.string.ewm_sucecess);

            } catch (IOException e) {
                e.printStackTrace();

            }

            // Sent after the try whether or not the write succeeded, asking the media scanner to
            // index the file.
            Uri localUri = Uri.fromFile(new File(file.getPath()));

            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);

            context.sendBroadcast(localIntent);
        }
    }

    /**
     * Crops the bitmap to rect, null on failure.
     */
    public static Bitmap cropImage(Bitmap bitmap, Rect rect) {
        Bitmap ret = null;
        try {
            // Any throw inside, for example from a rect reaching past the bitmap, is caught, and
            // null is returned instead.
            ret = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Opens the gallery to pick an image.
     */
    public static void selectImage(Activity activity, final int requestcode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back with the same requestcode, and its Intent can be passed to
        // getResultImage.
        activity.startActivityForResult(intent, requestcode);

    }

    /**
     * Decodes the image that the picker returned in data, or gives null when reading throws an
     * IOException.
     */
    public static Bitmap getResultImage(Activity activity, Intent data) {
        Bitmap bitmap = null;
        try {
            Uri selectedImageUri = data.getData();
            bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes an asset by its path inside the assets folder; the result is null when the file
     * cannot be opened or decodeStream cannot decode it.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    // copies the uri's content into the app's external files dir and returns its path
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        File rootDataDir = context.getExternalFilesDir(null);
        // The name is the last path segment of the uri, so two uris that end alike write to the
        // same copy.
        String fileName = getFileName(contentUri);
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(rootDataDir + File.separator + fileName);
            // Removes any earlier copy, so if the copy below fails, no file exists and the method
            // returns null.
            copyFile.delete();
            copyFile(context, contentUri, copyFile);
            if (!copyFile.exists()) return null;
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Returns the text after the last slash of the uri path (/a/b.png gives b.png). It returns
     * null for a null uri or a path with no slash.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * A null stream leaves dstFile untouched, and any exception deletes dstFile so no partial copy
     * stays.
     */
    public static void copyFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            dstFile.delete();
        }
    }

    /**
     * Copies in 2 KB chunks and returns the byte count. Both streams are closed when it ends, even
     * on failure, and errors from closing are ignored.
     */
    public static int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
        final int BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }
}
