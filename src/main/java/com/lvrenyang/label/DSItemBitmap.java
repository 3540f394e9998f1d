/*
 * Shows a bitmap label item scaled and rotated in its view and turns it into a raster printer
 * command. The item size is the image size in millimetres times the integer width and height
 * scales, with the axes swapped for directions 1 and 3. cmdBytes resamples the bitmap to its size
 * in dots, thresholds it to black and white, and packs it after a 13-byte header. Setters
 * recompute the size and redraw only when a value changes.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.lvrenyang.io.ImageProcessing;

public class DSItemBitmap extends DSItemView {
	protected Bitmap mBitmap;
	/**
	 * Only sets bit 0 of the command flag; onDraw does not use it.
	 */
	protected boolean bHighlight;
	protected int nDirection;
	protected int nWidthScale;
	protected int nHeightScale;
	protected double mmImgWidth;
	protected double mmImgHeight;

	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();

	protected DSItemBitmap(Context context, Bitmap bmp, double mmx, double mmy, double dpiw, double dpih, double scale) {
		super(context, DSItemType.BITMAP);

		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		mBitmap = bmp;
		bHighlight = false;
		nDirection = 0;
		nWidthScale = 1;
		nHeightScale = 1;

		// Width defaults to 10 mm and the height keeps the bitmap's aspect ratio, so a 300 × 150
		// image gives 5 mm; a null bitmap throws here.
		mmImgWidth = 10.0;
		mmImgHeight = mmImgWidth/mBitmap.getWidth() * mBitmap.getHeight();

		setItemDpi(dpiw, dpih);
		setItemPosition(mmx, mmy);
		setItemScale(scale);

		updateSize();
	}

	protected byte[] cmdBytes() {
		if(mBitmap==null)return new byte[0];
		
		// Example at 203 dpi: 10 × 5 mm gives w = 79 and h = 39 dots; each row rounds up to wBytes
		// = 10, so the image is resampled 80 dots wide.
		int w = (int) (mmImgWidth / 25.4 * getItemDpiW());
		int h = (int) (mmImgHeight / 25.4 * getItemDpiH());
		
		// bytes per raster row
		int wBytes = (w+7) / 8;

		// Thirteen header bytes followed by one bit per dot, wBytes bytes per row.
		byte[] b = new byte[1+12+(wBytes)*h];
		
		int x = (int)((getItemPositionMmx()/25.4) * getItemDpiW());
		int y = (int)((getItemPositionMmy()/25.4) * getItemDpiH());
		int xl = w * nWidthScale;
		int ylw = h * nHeightScale;
		
		// For rotated directions the anchor moves by the scaled width xl or the scaled height ylw,
		// both in dots.
		if(nDirection==0) {
		}
		else if(nDirection==1) {
			x += ylw;
		}
		else if(nDirection==2) {
			x += xl;
			y += ylw;
		}
		else if(nDirection==3) {
			y += xl;
		}
		
		// Flag layout: bit 0 highlight, bits 1–2 direction, bits 8–11 width scale, bits 12–15
		// height scale. Example: direction 1 with scales 2 and 3 gives 0x0002 | 0x0200 | 0x3000 =
		// 0x3202.
		long f1 = (bHighlight ? 1 : 0) << 0;
		long f2 = (3 & nDirection) << 1;
		long f3 = (0xf & nWidthScale) << 8;
		long f4 = (0xf & nHeightScale) << 12;
		
		int flag = (int) (f1 | f2 | f3 | f4);
		
		b[0] = 0x1a;
		b[1] = 0x21;
		b[2] = 0x01;
		b[3] = (byte) (x & 0xff);
		b[4] = (byte) ((x >> 8) & 0xff);
		b[5] = (byte) (y & 0xff);
		b[6] = (byte) ((y >> 8) & 0xff);
		// The width sent is the padded dot count wBytes * 8, not w.
		b[7] = (byte) ((wBytes*8) & 0xff);
		b[8] = (byte) (((wBytes*8) >> 8) & 0xff);
		b[9] = (byte) (h & 0xff);
		b[10] = (byte) ((h >> 8) & 0xff);
		b[11] = (byte) (flag & 0xff);
		b[12] = (byte) ((flag >> 8) & 0xff);

		// The raster is built at the padded width so every row fills whole bytes.
		int[] pixels = new int[wBytes*8*h];
		ImageProcessing.resizeImage(mBitmap, wBytes*8, h).getPixels(
				pixels, 0, wBytes*8, 0, 0, wBytes*8, h);

		byte[] gray = ImageProcessing.GrayImage(pixels);

		boolean[] thresholded = new boolean[wBytes*8*h];
		ImageProcessing.format_K_threshold(wBytes*8, h, gray, thresholded);

		byte[] raster = ImageProcessing.Image1ToRasterData(wBytes*8, h, thresholded);

		System.arraycopy(raster, 0, b, 13, raster.length);
		return b;
	}

	private void updateSize() {
		double w = mmImgWidth;
		double h = mmImgHeight;
		double ww = w * nWidthScale;
		double hh = h * nHeightScale;

		if(nDirection==0 || nDirection==2) {
			setItemSize(ww, hh);
		}
		else if(nDirection==1 || nDirection==3) {
			setItemSize(hh, ww);
		}
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getDirection() {
		return nDirection;
	}

	public int getHeightScale() {
		return nHeightScale;
	}

	public double getImgHeight() {
		return mmImgHeight;
	}

	public double getImgWidth() {
		return mmImgWidth;
	}

	public DSItemBitmapData getViewData() {
		DSItemBitmapData data = new DSItemBitmapData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.nWidthScale = nWidthScale;
		data.nHeightScale = nHeightScale;
		data.nDirection = nDirection;
		data.mmImgWidth = mmImgWidth;
		data.mmImgHeight = mmImgHeight;
		// The bitmap is stored as a Base64 string, not as the Bitmap object.
		data.mBitmap = ImageProcessing.BitmapToBase64String(mBitmap, 0);
		return data;
	}

	public int getWidthScale() {
		return nWidthScale;
	}

    /**
     * Scales the bitmap into the unrotated frame, rotates it about the origin, then moves it back
     * into the view. A 90° turn sends x to -y, so for direction 1 the image lies from -w to 0 and
     * is shifted right by w; 180° needs a shift of (w, h) and 270° needs (0, h).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.reset();
        matrix.reset();
        float w = (float) getWidth();
        float h = (float) getHeight();
        float scaleW = (nDirection == 0 || nDirection == 2) ? w : h;
        float scaleH = (nDirection == 0 || nDirection == 2) ? h : w;
        matrix.postScale(scaleW / mBitmap.getWidth(), scaleH / mBitmap.getHeight());
        matrix.postRotate(nDirection * 90);
        if (nDirection == 0) {
            matrix.postTranslate(0, 0);
        } else if (nDirection == 1) {
            matrix.postTranslate(w, 0);
        } else if (nDirection == 2) {
            matrix.postTranslate(w, h);
        } else if (nDirection == 3) {
            matrix.postTranslate(0, h);
        }

        canvas.drawBitmap(mBitmap, matrix, paint);

		super.onDraw(canvas);
    }

	/**
	 * The size in millimetres is kept, so the new image is stretched to the existing item size
	 * when drawn.
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		updateSize();
		invalidate();
	}

	public void setDirection(int direction) {
		if (nDirection != direction) {
			nDirection = direction;
			updateSize();
			invalidate();
		}
	}

	public void setHeightScale(int scale) {
		if (nHeightScale != scale) {
			nHeightScale = scale;
			updateSize();
			invalidate();
		}
	}

	public void setImgHeight(double height) {
		if (mmImgHeight != height) {
			mmImgHeight = height;
			updateSize();
			invalidate();
		}
	}

	public void setImgWidth(double width) {
		if (mmImgWidth != width) {
			mmImgWidth = width;
			updateSize();
			invalidate();
		}
	}

	public void setWidthScale(int scale) {
		if (nWidthScale != scale) {
			nWidthScale = scale;
			updateSize();
			invalidate();
		}
	}
}
