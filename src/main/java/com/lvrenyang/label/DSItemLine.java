/*
 * Represents a straight line item at an angle. updateSize turns length, stroke width and degree
 * into a millimetre bounding box and start and end points inside it. onDraw scales those points to
 * pixels, and cmdBytes adds the item position and converts them to printer dots. Length, width and
 * degree setters rerun updateSize before invalidate; the colour setter only redraws.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class DSItemLine extends DSItemView {
	/**
	 * Length and width are in millimetres and the angle is in degrees. A colour of 0 draws white
	 * and any other value draws black.
	 */
	protected double mmLineLength;
	protected double mmLineWidth;
	protected int nLineColor;
	protected double dbDegree;

	protected DSItemLine(Context context, double itemPositionMmX, double itemPositionMmY, double itemDpiW, double itemDpiH, double itemScale) {
		super(context, DSItemType.LINE);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		
		mmLineLength = 20;
		mmLineWidth = 0.5;
		nLineColor = 1;
		dbDegree = 0.0;
		setItemDpi(itemDpiW, itemDpiH);
		setItemPosition(itemPositionMmX, itemPositionMmY);
		setItemScale(itemScale);
		updateSize();
	}

	public double getDegree(){
		return dbDegree;
	}
	
	public int getLineColor(){
		return nLineColor;
	}
	
	public double getLineLength(){
		return mmLineLength;
	}
	
	public double getLineWidth(){
		return mmLineWidth;
	}

	@Override
	public DSItemLineData getViewData() {
		DSItemLineData data = new DSItemLineData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.mmLineLength = mmLineLength;
		data.mmLineWidth = mmLineWidth;
		data.nLineColor = nLineColor;
		data.dbDegree = dbDegree;
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.reset();
		// Millimetres become pixels as mm / 25.4 * dpi * scale; the stroke width uses the
		// horizontal dpi.
		paint.setStrokeWidth((float) (mmLineWidth / 25.4 * getItemDpiW() * getItemScale()));
		paint.setColor(nLineColor==0?Color.WHITE:Color.BLACK);
		canvas.drawLine(
			(float) (mmsx / 25.4 * getItemDpiW() * getItemScale()), 
			(float) (mmsy / 25.4 * getItemDpiH() * getItemScale()), 
			(float) (mmex / 25.4 * getItemDpiW() * getItemScale()), 
			(float) (mmey / 25.4 * getItemDpiH() * getItemScale()), 
			paint);
		super.onDraw(canvas);
	}
	
	public void setDegree(double dbDegree){
		if(this.dbDegree!=dbDegree){
			this.dbDegree = dbDegree;
			updateSize();
			invalidate();
		}
	}

	public void setLineColor(int nLineColor){
		if(this.nLineColor!=nLineColor){
			this.nLineColor = nLineColor;
			invalidate();
		}
	}
	
	public void setLineLength(double mmLineLength){
		if(this.mmLineLength!=mmLineLength){
			this.mmLineLength = mmLineLength;
			updateSize();
			invalidate();
		}
	}
	
	public void setLineWidth(double mmLineWidth){
		if(this.mmLineWidth!=mmLineWidth){
			this.mmLineWidth = mmLineWidth;
			updateSize();
			invalidate();
		}
	}
	
	/**
	 * Endpoints in millimetres, relative to the box's top-left corner and set by updateSize.
	 */
	protected double mmsx,mmsy,mmex,mmey;
	
	private void updateSize(){
		// Projects the length and the stroke width onto both axes. For example, a 20 mm line at 30
		// degrees with 0.5 mm width gives 17.32 and 10 for the length, and 0.25 and 0.433 for the
		// width, so the box is 17.57 by 10.433.
		double mmlr = mmLineLength * Math.cos(dbDegree * (Math.PI/180));
		double mmlb = mmLineLength * Math.sin(dbDegree * (Math.PI/180));
		double mmlbs2 = mmLineWidth * Math.sin(dbDegree * (Math.PI/180));
		double mmlrs2 = mmLineWidth * Math.cos(dbDegree * (Math.PI/180));
		mmlr = Math.abs(mmlr);
		mmlb = Math.abs(mmlb);
		mmlbs2 = Math.abs(mmlbs2);
		mmlrs2 = Math.abs(mmlrs2);
		
		double boxw = mmlr + mmlbs2;
		double boxh = mmlb + mmlrs2;
		
		// Endpoints are inset by half the stroke's projection so the stroke stays inside the box.
		// From 0 to 90 degrees the line rises from bottom-left to top-right; at 30 degrees it runs
		// from (0.125, 10.22) to (17.45, 0.22). From 90 to 180 degrees it falls from top-left to
		// bottom-right. The two branches cover 0 up to but not including 180.
		if(0<=dbDegree && dbDegree<90){
			mmsx = mmlbs2/2;
			mmsy = boxh-mmlrs2/2;
			mmex = boxw-mmlbs2/2;
			mmey = mmlrs2/2;
		}else if(90<=dbDegree && dbDegree<180){
			mmsx = mmlbs2/2;
			mmsy = mmlrs2/2;
			mmex = boxw-mmlbs2/2;
			mmey = boxh-mmlrs2/2;
		}
		
		setItemSize(boxw, boxh);
	}

	private Paint paint = new Paint();

	@Override
	protected byte[] cmdBytes() {
		// The command is a 3-byte header, then start x and y, end x and y, and width as 16-bit
		// little-endian values, then one colour byte.
		byte[] cmd = new byte[14];
		
		int nStartX = (int) ((getItemPositionMmx()+mmsx) / 25.4 * getItemDpiW());
		int nStartY = (int) ((getItemPositionMmy()+mmsy) / 25.4 * getItemDpiH());
		int nEndX = (int) ((getItemPositionMmx()+mmex) / 25.4 * getItemDpiW());
		int nEndY = (int) ((getItemPositionMmy()+mmey) / 25.4 * getItemDpiH());
		// Width is rounded while the coordinates are truncated; for example, 0.5 mm at 203 dpi
		// gives 3.996, which rounds to 4 dots.
		int nWidth = (int) Math.round(mmLineWidth / 25.4 * getItemDpiW());
		int nColor = nLineColor;
		
		cmd[0] = 0x1a;
		cmd[1] = 0x5c;
		cmd[2] = 0x01;
		cmd[3] = (byte) (nStartX & 0xff);
		cmd[4] = (byte) ((nStartX >> 8) & 0xff);
		cmd[5] = (byte) (nStartY & 0xff);
		cmd[6] = (byte) ((nStartY >> 8) & 0xff);
		cmd[7] = (byte) (nEndX & 0xff);
		cmd[8] = (byte) ((nEndX >> 8) & 0xff);
		cmd[9] = (byte) (nEndY & 0xff);
		cmd[10] = (byte) ((nEndY >> 8) & 0xff);
		cmd[11] = (byte) (nWidth & 0xff);
		cmd[12] = (byte) ((nWidth >> 8) & 0xff);
		cmd[13] = (byte) (nColor & 0xff);
		
		return cmd;
	}

}
