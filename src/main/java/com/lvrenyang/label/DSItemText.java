/*
 * Draws a text item with Android's StaticLayout, both as the on-screen preview and as a 1-bit
 * picture sent to the printer. Each setter stores its field and calls updateSize, which lays the
 * text out at printer dots per mm and turns the layout height back into mm for the item size.
 * Directions 1 and 3 swap width and height. onDraw and cmdBytes share drawText and differ only in
 * the dots per mm they pass, since onDraw also applies the view scale. getViewData copies the
 * fields out for saving.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.FrameLayout;

import com.lvrenyang.io.ImageProcessing;

/**
 * Text in the phone's font, wrapped at the outer width (mm). Text size is in mm; the width and
 * height scales stretch it. It is printed as a picture (the bitmap item command).
 */
public class DSItemText extends DSItemView {
    protected String mStr;
    protected int nDirection; //0/1/2/3 means 0/90/180/270
    protected float fTextSize;
    protected double mmOuterWidth;
    protected float fWidthScale;
    protected float fHeightScale;
    protected boolean bBold;

    /**
     * Defaults are 3 mm text, 40 mm outer width and scales of 1. The layout params are set first
     * so that the dpi, position and scale setters relayout onto them. updateSize runs last, once
     * every input is in place.
     */
    protected DSItemText(Context context, String data, double mmx, double mmy, double dpiw, double dpih, double scale) {
        super(context, DSItemType.TEXT);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mStr = data == null ? "" : data;
        fTextSize = 3f;
        mmOuterWidth = 40;
        fWidthScale = 1f;
        fHeightScale = 1f;
        setItemDpi(dpiw, dpih);
        setItemPosition(mmx, mmy);
        setItemScale(scale);
        updateSize();
    }

    /** The unrotated text laid out at dots per mm (dpmm), width fitted to the outer width. */
    private StaticLayout layout(double dpmm) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize((float) (fTextSize * dpmm * fHeightScale));
        // Example: width scale 2 and height scale 1 gives 3 mm glyphs stretched to twice the
        // width. Width 1 and height 2 gives 6 mm glyphs squeezed to half width. A height scale of
        // 0 keeps scaleX at 1 instead of dividing by zero.
        paint.setTextScaleX(fHeightScale == 0 ? 1f : fWidthScale / fHeightScale);
        paint.setTypeface(bBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // At 203 dpi (about 7.99 dots per mm), the default 40 mm gives 319 px. The value is never
        // below 1 px, so StaticLayout always gets a positive width.
        int width = Math.max(1, (int) (mmOuterWidth * dpmm));
        return StaticLayout.Builder.obtain(mStr, 0, mStr.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
    }

    private void updateSize() {
        // Uses only the vertical dpi and no view scale, so the size stays in page mm. For example,
        // a 24 px layout at 7.99 dots per mm is about 3 mm tall.
        double dpmm = getItemDpiH() / 25.4;
        double mmHeight = layout(dpmm).getHeight() / dpmm;
        if (nDirection == 1 || nDirection == 3) {
            setItemSize(mmHeight, mmOuterWidth);
        } else {
            setItemSize(mmOuterWidth, mmHeight);
        }
        invalidate();
    }

    private void drawText(Canvas canvas, double dpmm, int w, int h) {
        StaticLayout layout = layout(dpmm);
        canvas.save();
        // Translate, then rotate, so the turned layout lands inside w by h. For direction 1, a
        // clockwise 90 degree turn about the top-right corner puts the first line along the right
        // edge, running downward. Direction 2 turns about the bottom-right corner, and direction 3
        // about the bottom-left.
        if (nDirection == 1) {
            canvas.translate(w, 0);
        } else if (nDirection == 2) {
            canvas.translate(w, h);
        } else if (nDirection == 3) {
            canvas.translate(0, h);
        }
        canvas.rotate(90 * nDirection);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The preview multiplies dots per mm by the item scale, which matches the pixel size
        // relayout gives this view.
        drawText(canvas, getItemDpiH() / 25.4 * getItemScale(), getWidth(), getHeight());
        super.onDraw(canvas);
    }

    /** The bitmap item command (0x1A 0x21) with the text drawn at printer resolution. */
    @Override
    protected byte[] cmdBytes() {
        double dpmm = getItemDpiH() / 25.4;
        // Example: a 40 by 6 mm item at 203 dpi gives w 319 and h 47. Rows are padded to whole
        // bytes, so wBytes is 40 and the bitmap is 320 px wide.
        int w = Math.max(1, (int) (mmw / 25.4 * getItemDpiW()));
        int h = Math.max(1, (int) (mmh / 25.4 * getItemDpiH()));
        int wBytes = (w + 7) / 8;
        Bitmap bmp = Bitmap.createBitmap(wBytes * 8, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The white fill keeps the padding columns right of w, and any area without text, light,
        // so they print nothing.
        canvas.drawColor(Color.WHITE);
        // The unpadded w is passed, so rotated text is placed within the item's own width and not
        // the padding.
        drawText(canvas, dpmm, w, h);
        int[] pixels = new int[wBytes * 8 * h];
        bmp.getPixels(pixels, 0, wBytes * 8, 0, 0, wBytes * 8, h);
        byte[] gray = ImageProcessing.GrayImage(pixels);
        // A dot prints where gray is under 128, so black text (0) prints and white (255) does not.
        // The & 0xFF reads the signed byte as 0 to 255.
        boolean[] dots = new boolean[pixels.length];
        for (int i = 0; i < gray.length; i++) {
            dots[i] = (gray[i] & 0xFF) < 128;
        }
        byte[] raster = ImageProcessing.Image1ToRasterData(wBytes * 8, h, dots);
        int x = (int) (getItemPositionMmx() / 25.4 * getItemDpiW());
        int y = (int) (getItemPositionMmy() / 25.4 * getItemDpiH());
        // Evaluates to 0x1100, which is written as 0x00 and then 0x11.
        int flag = (0x1 << 8) | (0x1 << 12);
        // A 13-byte header precedes the raster: 0x1a 0x21 0x01, then x, y, the padded width, the
        // height and the flag, each 16 bits with the low byte first. For example, x 400 is written
        // as 0x90 then 0x01.
        byte[] b = new byte[13 + raster.length];
        b[0] = 0x1a;
        b[1] = 0x21;
        b[2] = 0x01;
        b[3] = (byte) (x & 0xff);
        b[4] = (byte) ((x >> 8) & 0xff);
        b[5] = (byte) (y & 0xff);
        b[6] = (byte) ((y >> 8) & 0xff);
        b[7] = (byte) ((wBytes * 8) & 0xff);
        b[8] = (byte) (((wBytes * 8) >> 8) & 0xff);
        b[9] = (byte) (h & 0xff);
        b[10] = (byte) ((h >> 8) & 0xff);
        b[11] = (byte) (flag & 0xff);
        b[12] = (byte) ((flag >> 8) & 0xff);
        System.arraycopy(raster, 0, b, 13, raster.length);
        return b;
    }

    @Override
    public DSItemTextData getViewData() {
        // Copies every base field and every text field. A new field on this item needs a matching
        // copy here and a field in DSItemTextData before it is saved.
        DSItemTextData data = new DSItemTextData();
        data.itemType = itemType;
        data.itemName = itemName;
        data.mmx = mmx;
        data.mmy = mmy;
        data.mmw = mmw;
        data.mmh = mmh;
        data.dpiw = dpiw;
        data.dpih = dpih;
        data.scale = scale;
        data.mStr = mStr;
        data.nDirection = nDirection;
        data.fTextSize = fTextSize;
        data.mmOuterWidth = mmOuterWidth;
        data.fWidthScale = fWidthScale;
        data.fHeightScale = fHeightScale;
        data.bBold = bBold;
        return data;
    }

    public void setDirection(int direction) {
        // Only the low two bits are kept, so 5 becomes 1 and -1 becomes 3.
        nDirection = direction & 3;
        updateSize();
    }

    public void setTextSize(float mm) {
        fTextSize = mm;
        updateSize();
    }

    public void setOuterWidth(double mm) {
        mmOuterWidth = mm;
        updateSize();
    }

    public void setWidthScale(float widthScale) {
        fWidthScale = widthScale;
        updateSize();
    }

    public void setHeightScale(float heightScale) {
        fHeightScale = heightScale;
        updateSize();
    }

    public void setBold(boolean bold) {
        bBold = bold;
        updateSize();
    }
}
