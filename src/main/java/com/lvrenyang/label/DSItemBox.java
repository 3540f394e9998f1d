/*
 * Draws a rectangular border label item and turns it into a box printer command. The box width and
 * height in millimetres set the item size directly. onDraw strokes four edge lines in view pixels,
 * and cmdBytes converts the position, the far corner and the border width into dots.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class DSItemBox extends DSItemView {
	protected double mmWidth;
	protected double mmHeight;
	/**
	 * Border width in millimetres; cmdBytes and onDraw both convert it with the horizontal DPI.
	 */
	protected double mmBorderWidth;
	/**
	 * onDraw draws 0 as white and any other value as black; cmdBytes sends its low byte.
	 */
	protected int nBorderColor;

	private Paint paint = new Paint();

	protected DSItemBox(Context context, double mmx, double mmy, double dpiw, double dpih, double scale) {
		super(context, DSItemType.BOX);

		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		mmWidth = 20.0;
		mmHeight = 10.0;
		mmBorderWidth = 0.5;
		nBorderColor = 1;

		setItemDpi(dpiw, dpih);
		setItemPosition(mmx, mmy);
		setItemScale(scale);

		updateSize();
	}

	/**
	 * Example at 203 dpi: a 20 × 10 mm box at 5, 5 mm gives corners (39, 39) and (198, 118) and a
	 * 0.5 mm border of 3 dots. Each value follows three fixed bytes as 16-bit little-endian, and
	 * the colour is one byte.
	 */
	protected byte[] cmdBytes() {
		byte[] b = new byte[1+13];
		
		int x = (int)((getItemPositionMmx()/25.4) * getItemDpiW());
		int y = (int)((getItemPositionMmy()/25.4) * getItemDpiH());
		double wdpi = getItemDpiW();
		double hdpi = getItemDpiH();
		int x2 = (int)(mmWidth/25.4 * wdpi);
		int y2 = (int)(mmHeight/25.4 * hdpi);
		x2 += x;
		y2 += y;
		int fw = (int)(mmBorderWidth/25.4 * wdpi);
		long fc = nBorderColor;
		
		b[0] = 0x1a;
		b[1] = 0x26;
		b[2] = 0x01;
		b[3] = (byte) (x & 0xff);
		b[4] = (byte) ((x >> 8) & 0xff);
		b[5] = (byte) (y & 0xff);
		b[6] = (byte) ((y >> 8) & 0xff);
		b[7] = (byte) (x2 & 0xff);
		b[8] = (byte) ((x2 >> 8) & 0xff);
		b[9] = (byte) (y2 & 0xff);
		b[10] = (byte) ((y2 >> 8) & 0xff);
		b[11] = (byte) (fw & 0xff);
		b[12] = (byte) ((fw >> 8) & 0xff);
		b[13] = (byte) (fc & 0xff);
		return b;
	}

	private void updateSize() {
		setItemSize(mmWidth, mmHeight);
	}

	public int getBorderColor() {
		return nBorderColor;
	}

	public double getBorderWidth() {
		return mmBorderWidth;
	}

	public double getBoxHeight() {
		return mmHeight;
	}

	public double getBoxWidth() {
		return mmWidth;
	}

	public DSItemBoxData getViewData() {
		DSItemBoxData data = new DSItemBoxData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.mmWidth = mmWidth;
		data.mmHeight = mmHeight;
		data.mmBorderWidth = mmBorderWidth;
		data.nBorderColor = nBorderColor;
		return  data;
	}

    @Override
    protected void onDraw(Canvas canvas) {
		paint.reset();
		int width = getWidth();
		int height = getHeight();

		// Stroke width in view pixels: millimetres are converted to dots, then multiplied by the
		// item scale.
		float strokeWidth = (float) (mmBorderWidth / 25.4 * getItemDpiW() * getItemScale());

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(nBorderColor == 0 ? Color.WHITE : Color.BLACK);
		// Each line is inset by half the stroke so the whole stroke stays inside the view instead
		// of half of it being clipped at the edge.
		final float _deltaX = paint.getStrokeWidth() / 2;

		canvas.drawLine(_deltaX, 0, _deltaX, height, paint);
		canvas.drawLine(width - _deltaX, 0, width - _deltaX, height, paint);
		canvas.drawLine(0, _deltaX, width, _deltaX, paint);
		canvas.drawLine(0, height - _deltaX, width, height - _deltaX, paint);

		super.onDraw(canvas);
    }

	public void setBorderColor(int color) {
		if (nBorderColor != color) {
			nBorderColor = color;
			updateSize();
			invalidate();
		}
	}

	/**
	 * Border width does not change the item size, so only a redraw is needed.
	 */
	public void setBorderWidth(double width) {
		if (mmBorderWidth != width) {
			mmBorderWidth = width;
			invalidate();
		}
	}

	public void setBoxHeight(double height) {
		if (mmHeight != height) {
			mmHeight = height;
			updateSize();
			invalidate();
		}
	}

	public void setBoxWidth(double width) {
		if (mmWidth != width) {
			mmWidth = width;
			updateSize();
			invalidate();
		}
	}
}
