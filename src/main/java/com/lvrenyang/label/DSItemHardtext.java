/*
 * Represents a text label item as an Android view. It counts the string's characters in two
 * classes (code up to 0xff, and above), builds a millimetre box from per-class font cell sizes,
 * scale factors and direction, draws the string stretched to fill that box, and turns it into a
 * byte command. Setters for text, direction and scale rerun updateSize before invalidate, so the
 * box and the drawing stay in step. Style-flag setters only request a redraw. The constructor sets
 * the font defaults and calls updateCharCount before updateSize, because the size is computed from
 * those counts.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;

public class DSItemHardtext extends DSItemView {
	protected String mStr;
	/**
	 * nObcCount holds characters with code up to 0xff and nTbcCount holds all other characters;
	 * both are refreshed only by updateCharCount.
	 */
	protected int nObcCount;
	protected int nTbcCount;
	protected int nObcFontHeight;
	protected int nObcFontWidth;
	protected int nTbcFontHeight;
	protected int nTbcFontWidth;
	protected boolean bBold;
	protected boolean bUnderline;
	protected boolean bHighlight;
	protected boolean bStrikethrough;
	protected int nDirection; //0/1/2/3 means 0/90/180/270
	protected int nWidthScale;
	protected int nHeightScale;

	protected DSItemHardtext(Context context, String data, double itemPositionMmX, double itemPositionMmY, double itemDpiW, double itemDpiH, double itemScale) {
		super(context, DSItemType.HARDTEXT);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		
		mStr = data;
		// Font cell sizes are in printer dots, since updateSize divides them by the item dpi to
		// get millimetres.
		nObcFontHeight = 24;
		nObcFontWidth = 12;
		nTbcFontHeight = 24;
		nTbcFontWidth = 24;
		bBold = false;
		bUnderline = false;
		bHighlight = false;
		bStrikethrough = false;
		nDirection = 0;
		nWidthScale = 1;
		nHeightScale = 1;
		// Counts must exist before updateSize runs, and dpi must be set before it too, because
		// both feed the size calculation.
		updateCharCount();
		setItemDpi(itemDpiW, itemDpiH);
		setItemPosition(itemPositionMmX, itemPositionMmY);
		setItemScale(itemScale);
		updateSize();
	}

	public boolean getBold(){
		return bBold;
	}
	
	public int getDirection(){
		return nDirection;
	}
	
	public int getHeightScale(){
		return nHeightScale;
	}
	
	public boolean getHighlight(){
		return bHighlight;
	}
	
	public boolean getStrikethrough(){
		return bStrikethrough;
	}
	
	public String getText(){
		return mStr;
	}
	
	public boolean getUnderline(){
		return bUnderline;
	}
	
	@Override
	public DSItemHardtextData getViewData() {
		DSItemHardtextData data = new DSItemHardtextData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.nObcCount = nObcCount;
		data.nObcFontHeight = nObcFontHeight;
		data.nObcFontWidth = nObcFontWidth;
		data.nTbcCount = nTbcCount;
		data.nTbcFontHeight = nTbcFontHeight;
		data.nTbcFontWidth = nTbcFontWidth;
		data.bBold = bBold;
		data.bUnderline = bUnderline;
		data.bHighlight = bHighlight;
		data.bStrikethrough = bStrikethrough;
		data.nDirection = nDirection;
		data.nWidthScale = nWidthScale;
		data.nHeightScale = nHeightScale;
		data.mStr = mStr;
		return data;
	}

	public int getWidthScale(){
		return nWidthScale;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.reset();
		path.reset();
		
		int w = getWidth();
		int h = getHeight();
		
		// lw is the length along the reading direction and sw the thickness across it; for 90 and
		// 270 degrees the view is taller than wide, so they swap.
		int lw,sw;
		if(nDirection==0||nDirection==2){
			lw = w;
			sw = h;
		}else{
			lw = h;
			sw = w;
		}

		//scale the textsize
		for(float testsize=sw;testsize>0;testsize-=1){
			paint.setTextSize(testsize);
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			if(fontMetricsInt.descent-fontMetricsInt.ascent<sw){
				paint.setTextScaleX(lw/paint.measureText(mStr));//Scale the text horizontally to its line width
				break;
			}
		}

		Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		// Centres the line across sw. For example, with sw 30, ascent -20 and descent 6, the line
		// height is 26, so the baseline is (30-26)/2+20 = 22.
		int baseLine = ((sw - (fontMetricsInt.descent-fontMetricsInt.ascent))/2)-fontMetricsInt.ascent;

		// drawTextOnPath lays glyphs along the path's direction. Direction 0 runs left to right, 1
		// runs downward at x = sw-baseline, 2 runs right to left upside down, and 3 runs upward at
		// x = baseline. Each case is thus a rotation of the direction 0 layout.
		if(nDirection==0){
			path.moveTo(0, baseLine);
			path.lineTo(lw, baseLine);
		}else if(nDirection==1){
			path.moveTo(sw-baseLine, 0);
			path.lineTo(sw-baseLine, lw);
		}else if(nDirection==2){
			path.moveTo(lw, sw-baseLine);
			path.lineTo(0, sw-baseLine);
		}else if(nDirection==3){
			path.moveTo(baseLine, lw);
			path.lineTo(baseLine, 0);
		}

		canvas.drawTextOnPath(mStr, path, 0, 0, paint);

		super.onDraw(canvas);
	}

	/**
	 * These boolean setters redraw only when the value actually changes.
	 */
	public void setBold(boolean bBold){
		if(this.bBold!=bBold){
			this.bBold = bBold;
			invalidate();
		}
	}
	
	public void setDirection(int nDirection){
		if(this.nDirection!=nDirection){
			this.nDirection = nDirection;
			updateSize();
			invalidate();
		}
	}

	public void setHeightScale(int nHeightScale){
		if(this.nHeightScale!=nHeightScale){
			this.nHeightScale = nHeightScale;
			updateSize();
			invalidate();
		}
	}
	
	public void setHighlight(boolean bHighlight){
		if(this.bHighlight!=bHighlight){
			this.bHighlight = bHighlight;
			invalidate();
		}
	}
	
	public void setStrikethrough(boolean bStrikethrough){
		if(this.bStrikethrough!=bStrikethrough){
			this.bStrikethrough = bStrikethrough;
			invalidate();
		}
	}
	
	/**
	 * Has no equality check, so every call recounts, resizes and redraws.
	 */
	public void setText(String data){
		mStr = data;
		updateCharCount();
		updateSize();
		invalidate();
	}
	
	public void setUnderline(boolean bUnderline){
		if(this.bUnderline!=bUnderline){
			this.bUnderline = bUnderline;
			invalidate();
		}
	}

	public void setWidthScale(int nWidthScale){
		if(this.nWidthScale!=nWidthScale){
			this.nWidthScale = nWidthScale;
			updateSize();
			invalidate();
		}
	}
	
	private void updateCharCount(){
		// A null string leaves both counts at zero. For example, "A中" gives one of each class.
		nObcCount = nTbcCount = 0;
		if(mStr!=null){
			for(int i = 0;i < mStr.length();i++){
				if(mStr.charAt(i)<=0xff)nObcCount++;
				else nTbcCount++;
			}
		}
	}
	
	private void updateSize(){
		double dpiw = getItemDpiW();
		double dpih = getItemDpiH();
		double mmwidth = 0f;
		double mmheight = 0f;
		
		// Dots become millimetres as dots / dpi * 25.4. For example, four single-byte characters
		// at 12 dots and 203 dpi give 48/203*25.4 ≈ 6.0 mm, before the width scale.
		double count_width = (double) (nObcCount * nObcFontWidth + nTbcCount * nTbcFontWidth) / dpiw * 25.4;
		double count_height = (double) (getMaxFontHeight()) / dpih * 25.4;
		count_width *= nWidthScale;
		count_height *= nHeightScale;
		// For directions 1 and 3 the width and height swap. Any other value skips setItemSize,
		// leaving the previous size.
		switch (nDirection) {
		case 0:
		case 2:
			mmwidth = count_width;
			mmheight = count_height;
			setItemSize(mmwidth, mmheight);
			break;
		case 1:
		case 3:
			mmwidth = count_height;
			mmheight = count_width;
			setItemSize(mmwidth, mmheight);
			break;
		default:
			break;
		}
	}

	private Paint paint = new Paint();
	private Path path = new Path();
	
	private int getMaxFontHeight(){
		// Only character classes actually present decide the height; an empty or null string falls
		// through to nTbcFontHeight.
		if(nObcCount==0){
			return nTbcFontHeight;
		}else if(nTbcCount==0){
			return nObcFontHeight;
		}
		return Math.max(nObcFontHeight, nTbcFontHeight);
	}

	@Override
	protected byte[] cmdBytes() {
		byte[] textb = null;
		try {
			textb = mStr.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(textb==null){
			return new byte[]{};
		}
		
		byte[] cmd = new byte[1+10+textb.length];
		
		// Millimetres become dots by truncation toward zero.
		int nX = (int) (getItemPositionMmx() / 25.4 * getItemDpiW());
		int nY = (int) (getItemPositionMmy() / 25.4 * getItemDpiH());
		int nChWidth = 0;
		int nYHeight = 0;
		
		// These extents in dots move the anchor for rotated text: direction 2 places it at the
		// opposite corner, offset by both the text length and its height.
		nChWidth = (nObcCount*nObcFontWidth + nTbcCount*nTbcFontWidth)*nWidthScale;
		nYHeight = nTbcFontHeight * nHeightScale;

		if(nDirection == 0){
			// no offset without rotation
		}else if(nDirection == 1){
			nX += nYHeight;
		}else if(nDirection == 2){
			nX += nChWidth;
			nY += nYHeight;
		}else if(nDirection == 3){
			nY += nChWidth;
		}
		
		int nWidth = nTbcFontHeight;
		int nAttribute = 0;
		int bBold = this.bBold?1:0;
		int bUnderline = this.bUnderline?1:0;
		int bReverse = this.bHighlight?1:0;
		int bRanslate = this.bStrikethrough?1:0;
		int cPos = this.nDirection;
		int wEnlarge = this.nWidthScale;
		int hEnlarge = this.nHeightScale;
		// Bit layout is bold in bit 0, underline in bit 1, highlight in bit 2, strikethrough in
		// bit 3, direction in bits 4-5, width scale in bits 8-11 and height scale in bits 12-15.
		// For example, bold with direction 1, width 2 and height 1 gives 0x1211. Scales are masked
		// to four bits, so 16 becomes 0.
		nAttribute = (bBold<<0)|(bUnderline<<1)|(bReverse<<2)|(bRanslate<<3)|((cPos&3)<<4)|((wEnlarge&15)<<8)|((hEnlarge&15)<<12);
		cmd[0] = 0x1a;
		cmd[1] = 0x54;
		cmd[2] = 0x01;
		// Each 16-bit value is written low byte first; values outside 0..65535 wrap.
		cmd[3] = (byte) (nX & 0xff);
		cmd[4] = (byte) ((nX >> 8) & 0xff);
		cmd[5] = (byte) (nY & 0xff);
		cmd[6] = (byte) ((nY >> 8) & 0xff);
		cmd[7] = (byte) (nWidth & 0xff);
		cmd[8] = (byte) ((nWidth >> 8) & 0xff);
		cmd[9] = (byte) (nAttribute & 0xff);
		cmd[10] = (byte) ((nAttribute >> 8) & 0xff);
		
		System.arraycopy(textb, 0, cmd, 11, textb.length);
		
		return cmd;
	}

}
