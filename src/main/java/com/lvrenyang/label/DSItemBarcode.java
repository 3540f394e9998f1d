/*
 * Shows a barcode label item as a view and turns it into a printer command. updatePattern encodes
 * the text into a module pattern, and only Code128 is encoded. updateSize uses the item DPI to
 * convert the pattern length and the text band into the item size in millimetres. onDraw samples
 * the pattern for each pixel column and draws the text stretched underneath, and cmdBytes converts
 * position and bar height into dots. The setters keep pattern, size and drawing in step by calling
 * updatePattern, updateSize and invalidate as needed.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;

public class DSItemBarcode extends DSItemView {
	protected String mStr;							// 其他-条码显示字符串
	protected int nDirection;						// 其他-条码打印方向
	protected int nBarcodeType;						// 其他-条码类型
	/**
	 * Bar height without the text band; cmdBytes converts it to dots with the vertical DPI.
	 */
	protected double mmBarcodeHeight;				// 其他-条码高度 单位是mm
	protected int nUnitWidth;						// 其他-条码宽度
	/**
	 * Text band height and the gap above it are counted in dots; updateSize converts them to
	 * millimetres and onDraw multiplies them by the item scale.
	 */
	protected int nBottomTextHeight;				// 其他-条码字符大小
	protected int nBottomTextPadding;				// 其他-条码字符的间隔
	
	private Paint paint = new Paint();
	private Path path = new Path();
    /**
     * One entry per module, true for a bar; updatePattern replaces it, so this initial array only
     * matters when the type is not Code128.
     */
    protected boolean [] bPattern = new boolean[20];

	/**
	 * DPI and scale must be set before updateSize, because updateSize converts dot counts to
	 * millimetres with them.
	 */
	protected DSItemBarcode(Context context, String strText, double mmx, double mmy, double dpiw, double dpih, double scale) {
		super(context, DSItemType.BARCODE);
		
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		mStr = strText;
		nDirection = 0;
		nBarcodeType = DSBarcodeType.Code128.getIntValue();
		mmBarcodeHeight = 6.0;
		nUnitWidth = 1;
		nBottomTextHeight = 24;
		nBottomTextPadding = 1;

		setItemDpi(dpiw, dpih);
		setItemPosition(mmx, mmy);
		setItemScale(scale);

		updatePattern();

		updateSize();
	}

	/**
	 * Example at 203 dpi: an item at 10 mm, 5 mm gives x = 79 and y = 39 dots, and a 6 mm bar
	 * height gives m = 47. The text is GBK-encoded, and an unsupported encoding yields an empty
	 * command.
	 */
	protected byte[] cmdBytes() {
		byte[] strBytes = null;
		try {
			strBytes = mStr.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(strBytes==null)return new byte[0];

		// header, text, trailing zero
		byte[] b = new byte[1+11+strBytes.length];
		
		int x = (int)((getItemPositionMmx()/25.4) * getItemDpiW());
		int y = (int)((getItemPositionMmy()/25.4) * getItemDpiH());
		int m = (int)(mmBarcodeHeight/25.4 * getItemDpiH());
		int w = nUnitWidth * bPattern.length;
		int h = nBottomTextPadding + nBottomTextHeight;
		int n = m + h;
		// For rotated directions the anchor moves to the far corner, either by the rotated width w
		// (modules times unit width) or by the total height n (bars plus text band), in dots.
		if(nDirection==0) {
		}
		else if(nDirection==1) {
			x += n;
		}
		else if(nDirection==2) {
			x += w;
			y += n;
		}
		else if(nDirection==3) {
			y += w;
		}
		
		long f1 = nUnitWidth;
		long f2 = nBarcodeType;
		long f3 = nDirection;
		
		// Three fixed bytes come first, then x and y as 16-bit little-endian, then type, bar
		// height, unit width and direction as single bytes; only the low byte of each of these
		// last four is kept.
		b[0] = 0x1a;
		b[1] = 0x30;
		b[2] = 0x00;
		b[3] = (byte) (x & 0xff);
		b[4] = (byte) ((x >> 8) & 0xff);
		b[5] = (byte) (y & 0xff);
		b[6] = (byte) ((y >> 8) & 0xff);
		b[7] = (byte) (f2 & 0xff);
		b[8] = (byte) (m & 0xff);
		b[9] = (byte) (f1 & 0xff);
		b[10] = (byte) (f3 & 0xff);
		// The text fills from byte 11 up to the last byte, which stays zero from array creation.
		System.arraycopy(strBytes, 0, b, 11, strBytes.length);
		return b;
	}

    /**
     * Other types leave the previous pattern in place.
     */
    private void updatePattern() {
		if(nBarcodeType == DSBarcodeType.Code128.getIntValue())
			bPattern = new DSCode128().Encode(mStr);
    }

	/**
	 * Example: 200 modules at 203 dpi with unit width 1 give 200 / 203 * 25.4 ≈ 25.0 mm wide; the
	 * height is 6 mm plus 25 dots (24 + 1) ≈ 3.1 mm. Directions 1 and 3 swap width and height, and
	 * an empty pattern falls back to 10 × 10 mm.
	 */
	private void updateSize() {
		double w = getItemDpiW();
		double h = getItemDpiH();
		if(bPattern!=null && bPattern.length>0) {
			double ww = (bPattern.length / w * 25.4) * nUnitWidth;
			double hh = mmBarcodeHeight + (nBottomTextPadding + nBottomTextHeight)/h * 25.4;
			if(nDirection==0 || nDirection==2) {
				setItemSize(ww, hh);
			}
			else if(nDirection==1 || nDirection==3) {
				setItemSize(hh, ww);
			}
		}
		else {
			setItemSize(10, 10);
		}
	}

	public double getBarcodeHeight() {
		return mmBarcodeHeight;
	}

	public DSBarcodeType getBarcodeType() {
    	return DSBarcodeType.valueOf(nBarcodeType);
    }

	public int getDirection() {
		return nDirection;
	}

	public String getText() {
		return mStr;
	}

	public int getUnitWidth() {
		return nUnitWidth;
	}

	public DSItemBarcodeData getViewData() {
		DSItemBarcodeData data = new DSItemBarcodeData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.mmBarcodeHeight = mmBarcodeHeight;
		data.nBottomTextHeight = nBottomTextHeight;
		data.nBottomTextPadding = nBottomTextPadding;
		data.nUnitWidth = nUnitWidth;
		data.nDirection = nDirection;
		data.nBarcodeType = nBarcodeType;
		data.mStr = mStr;
		return  data;
	}

    /**
     * Works in the unrotated frame: ww is the length along the barcode and hh is the bar height
     * left after the scaled text band is taken off.
     */
    protected void onDraw(Canvas canvas) {
		paint.reset();
		path.reset();
		
		double w = (double) getWidth();
		double h = (double) getHeight();
		
		double ww = (nDirection==0 || nDirection==2) ? w : h;
		double hh = (nDirection==0 || nDirection==2) ? h : w;
		hh -= (nBottomTextHeight + nBottomTextPadding) * getItemScale();
		
		double fw = nBottomTextHeight * getItemScale();
		
		for(int n=0; n<ww; n++) {
			// Pixel column n maps to module floor(length * n / ww), so 200 modules over 400 px
			// give each module two columns.
			if(bPattern[(int)(bPattern.length * (n*1.0/ww))]) {
				if(nDirection==0) {
					canvas.drawLine((float)n, (float)0.0, (float)n, (float)hh, paint);
				}
				else if(nDirection==1) {
					canvas.drawLine((float)(w-hh), (float)n, (float)w, (float)n, paint);
				}
				else if(nDirection==2) {
					// Directions 2 and 3 walk the pattern from the far end so the bars follow the
					// rotation.
					canvas.drawLine((float)(ww-1-n), (float)(h-hh), (float)(ww-1-n), (float)h, paint);
				}
				else if(nDirection==3) {
					canvas.drawLine((float)0, (float)(ww-1-n), (float)hh, (float)(ww-1-n), paint);
				}
			}
		}

		// largest text size that fits the text area, stretched to the barcode length
		for(float size=(float)fw;size>0;size-=1)
		{
		 	paint.setTextSize(size);
		 	Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		 	if(fm.descent - fm.ascent < fw) {
		 		// The horizontal text scale stretches or squeezes the text so its measured width
		 		// equals the barcode length ww.
		 		paint.setTextScaleX((float)ww / paint.measureText(mStr));
		 		break;
		 	}
		}
		
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Baseline offset from the top of the text band that centres the glyph height within fw;
		// ascent is negative, so subtracting it moves the baseline down.
		int heightBlank = ((int)fw - (fm.descent-fm.ascent)) / 2 - fm.ascent;
		String strDraw = mStr;
				
		// The path puts the text in the band beside the bars for each direction and runs in that
		// rotation's reading direction.
		if(nDirection==0) {
			path.moveTo(0, (float)((h-fw)+heightBlank));
			path.lineTo((float)ww, (float)((h-fw)+heightBlank));
		}
		else if(nDirection==1) {
			path.moveTo((float)(fw-heightBlank), 0);
			path.lineTo((float)(fw-heightBlank), (float)ww);
		}
		else if(nDirection==2) {
			path.moveTo((float)ww, (float)(fw-heightBlank));
			path.lineTo(0, (float)(fw-heightBlank));
		}
		else if(nDirection==3) {
			path.moveTo((float)((w-fw)+heightBlank), (float)ww);
			path.lineTo((float)((w-fw)+heightBlank), 0);
		}
		canvas.drawTextOnPath(strDraw, path, 0, 0, paint);
		super.onDraw(canvas);
	}

	/**
	 * Setters return early when the value is unchanged.
	 */
	public void setBarcodeHeight(double height) {
		if (mmBarcodeHeight != height) {
			mmBarcodeHeight = height;
			updateSize();
			invalidate();
		}
	}

	/**
	 * Changing the type re-encodes the pattern before resizing, because the size depends on the
	 * pattern length.
	 */
	public void setBarcodeType(int type) {
		if (nBarcodeType != type) {
			nBarcodeType = type;
			updatePattern();
			updateSize();
			invalidate();
		}
	}

	public void setDirection(int direction) {
		if (nDirection != direction) {
			nDirection = direction;
			updateSize();
			invalidate();
		}
	}

	/**
	 * There is no equality check here, so the pattern and size are always rebuilt.
	 */
	public void setText(String text) {
		mStr = text;
		updatePattern();
		updateSize();
		invalidate();
	}

	public void setUnitWidth(int width) {
		if (nUnitWidth != width) {
			nUnitWidth = width;
			updateSize();
			invalidate();
		}
	}
}
