/*
 * Static helpers that convert colours between the engine and Android, turn a bitmap into NV21
 * bytes, and draw white board graphics. Each draw method returns without drawing when its point
 * data is null or too short. Each stroked shape first sets up the shared Paint through stroke(),
 * which overwrites the caller's paint style, colour, alpha and width. Only lines honour a board's
 * scale; arrows, rectangles, ellipses, text and pictures are drawn at the points as given.
 */
package com.ixrodor.meeting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.ixrodor.meeting.entities.WhiteBoard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap and white board drawing helpers. Engine colours are 0x00BBGGRR; Android colours ARGB.
 * Two-point shapes take their bounds from point[0] and point[1].
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Swaps the red and blue bytes and forces full opacity, dropping the top byte. Example:
     * 0x00332211 gives r 0x11, g 0x22, b 0x33, so the result is 0xFF112233.
     */
    public static int cppColorToJavaColor(int cppColor) {
        int r = cppColor & 0xff;
        int g = (cppColor >> 8) & 0xff;
        int b = (cppColor >> 16) & 0xff;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * As cppColorToJavaColor, half transparent (for the mask pencil).
     */
    public static int cppColorToJavaColorWithAlpha(int cppColor) {
        // Keeps the RGB of the opaque colour and sets alpha to 0x7f, which is 127 of 255.
        return (cppColorToJavaColor(cppColor) & 0x00ffffff) | 0x7f000000;
    }

    /**
     * Inverse of cppColorToJavaColor; alpha is dropped, so 0xFF112233 becomes 0x00332211.
     */
    public static int javaColorToCppColor(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return (b << 16) | (g << 8) | r;
    }

    /**
     * The final true turns on bilinear filtering when scaling.
     */
    public static Bitmap scaleImg(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap (scaled to width x height) as NV21: the Y plane, then interleaved V and U at
     * half resolution.
     */
    public static byte[] bitmapToNV21(int width, int height, Bitmap bitmap) {
        // Scaling first makes the pixel count match width x height, so getPixels with a stride of
        // width fills argb exactly.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = scaleImg(bitmap, width, height);
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Y takes width x height bytes and the chroma pairs take half that again; a 4 x 2 image
        // needs 8 + 4 = 12 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Integer BT.601 limited-range luma. White (255,255,255) gives (56100 + 128) >> 8
                // = 219, plus 16 = 235; black gives 16.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) clamp(y);
                // Chroma is sampled from the top-left pixel of each 2 x 2 block, without
                // averaging. The bounds check matters for odd sizes: at 3 x 3 the array has 13
                // bytes, so only 4 chroma bytes fit while 4 sampled pixels would need 8, and the
                // extra pairs are skipped.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // V is written before U, which is what makes the layout NV21 rather than NV12.
                    yuv[uvIndex++] = (byte) clamp(v);
                    yuv[uvIndex++] = (byte) clamp(u);
                }
            }
        }
        return yuv;
    }

    /**
     * Limits a component to 0..255 before the narrowing cast to byte.
     */
    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /**
     * These overloads default alpha to 255 and scale to 1, or take the scale from
     * board.getScale().
     */
    public static void drawLine(Canvas canvas, Paint paint, WBGraphics.WBLineGraphics g) {
        drawLine(canvas, paint, g, 255, 1f);
    }

    public static void drawLine(Canvas canvas, Paint paint, WBGraphics.WBLineGraphics g, WhiteBoard board) {
        drawLine(canvas, paint, g, 255, board.getScale());
    }

    public static void drawLine(Canvas canvas, Paint paint, WBGraphics.WBLineGraphics g, int alpha) {
        drawLine(canvas, paint, g, alpha, 1f);
    }

    public static void drawLine(Canvas canvas, Paint paint, WBGraphics.WBLineGraphics g, int alpha, WhiteBoard board) {
        drawLine(canvas, paint, g, alpha, board.getScale());
    }

    /**
     * A single point only moves the path without drawing a segment.
     */
    private static void drawLine(Canvas canvas, Paint paint, WBGraphics.WBLineGraphics g, int alpha, float scale) {
        if (g.point == null || g.point.length == 0) {
            return;
        }
        stroke(paint, g, alpha, scale);
        Path path = new Path();
        // Scale multiplies both the coordinates and, through stroke(), the line width.
        path.moveTo(g.point[0].x * scale, g.point[0].y * scale);
        for (int i = 1; i < g.point.length; i++) {
            path.lineTo(g.point[i].x * scale, g.point[i].y * scale);
        }
        canvas.drawPath(path, paint);
    }

    public static void drawArrow(Canvas canvas, Paint paint, WBGraphics.WBArrowGraphics g) {
        if (!twoPoints(g)) {
            return;
        }
        stroke(paint, g, 255, 1f);
        Point a = g.point[0];
        Point b = g.point[1];
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        // Angle of the shaft from point[0] to the tip at point[1].
        double angle = Math.atan2(b.y - a.y, b.x - a.x);
        // The head is at least 10 pixels long, otherwise four times the line width; pointWidth 5
        // gives 20.
        float head = Math.max(10, g.pointWidth * 4);
        // Draws two barbs back from the tip at plus and minus 30 degrees to the shaft.
        for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
            canvas.drawLine(b.x, b.y, (float) (b.x - head * Math.cos(angle + side)),
                    (float) (b.y - head * Math.sin(angle + side)), paint);
        }
    }

    public static void drawRect(Canvas canvas, Paint paint, WBGraphics.WBRectGraphics g) {
        if (twoPoints(g)) {
            stroke(paint, g, 255, 1f);
            canvas.drawRect(bounds(g), paint);
        }
    }

    public static void drawRoundRect(Canvas canvas, Paint paint, WBGraphics.WBRoundRectGraphics g) {
        if (twoPoints(g)) {
            stroke(paint, g, 255, 1f);
            RectF r = bounds(g);
            // The corner radius is one-eighth of the shorter side; an 80 x 40 box gives 5.
            float radius = Math.min(r.width(), r.height()) / 8;
            canvas.drawRoundRect(r, radius, radius, paint);
        }
    }

    public static void drawEllipse(Canvas canvas, Paint paint, WBGraphics.WBEllipseGraphics g) {
        if (twoPoints(g)) {
            stroke(paint, g, 255, 1f);
            canvas.drawOval(bounds(g), paint);
        }
    }

    public static void drawText(Canvas canvas, TextPaint paint, WBGraphics.WBTextGraphics g) {
        if (g.text == null || g.point == null || g.point.length == 0) {
            return;
        }
        // Only the colour is set here; style and width stay as the caller left them, and the
        // opaque colour also resets alpha to 255.
        paint.setColor(cppColorToJavaColor((int) g.pointColor));
        // Subtracting the (negative) ascent moves the baseline down, so point[0] marks the top of
        // the text rather than its baseline.
        canvas.drawText(g.text, g.point[0].x, g.point[0].y - paint.ascent(), paint);
    }

    /**
     * Draws the picture file into its bounds; a missing file draws nothing.
     */
    public static void drawPicture(Canvas canvas, Paint paint, WBGraphics.WBPictureGraphics g) {
        // The file is decoded again on every call.
        if (g.fileName == null || !twoPoints(g)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(g.fileName);
        if (bitmap != null) {
            // A null source rect stretches the whole bitmap into the box between the two points.
            canvas.drawBitmap(bitmap, null, bounds(g), paint);
        }
    }

    /**
     * Saves the bitmap as JPEG under the app's pictures folder.
     */
    public static boolean saveBmp(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files dir is used then.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // JPEG at quality 90; an existing file with the same name is overwritten, and the stream
        // is closed by try-with-resources.
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    private static void stroke(Paint paint, WBGraphics.WBPointGraphics g, int alpha, float scale) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(cppColorToJavaColor((int) g.pointColor));
        // setAlpha must follow setColor, since setColor replaces the alpha with the colour's own
        // opaque one.
        paint.setAlpha(alpha);
        // A width of 0 or less is raised to 1 before scaling.
        paint.setStrokeWidth(Math.max(1, g.pointWidth) * scale);
    }

    private static boolean twoPoints(WBGraphics.WBPointGraphics g) {
        return g.point != null && g.point.length >= 2;
    }

    private static RectF bounds(WBGraphics.WBPointGraphics g) {
        Point a = g.point[0];
        Point b = g.point[1];
        // Taking the min and max makes the rect valid whichever corner each point is.
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }
}
