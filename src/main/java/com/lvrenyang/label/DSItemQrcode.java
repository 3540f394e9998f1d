/*
 * Represents a QR code item. updateBitmap encodes the string with QRCode into a bitmap of one
 * pixel per module, and updateSize turns the module count times the unit width into a millimetre
 * box, swapped for 90 and 270. onDraw scales and rotates the bitmap into the view, and cmdBytes
 * emits a positioned command followed by the raw text bytes. Text, version and ecc setters rebuild
 * the bitmap before resizing; direction and unit width only resize. The constructor calls
 * updateBitmap before updateSize, because the size comes from the bitmap.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.lvrenyang.qrcode.QRCode;

public class DSItemQrcode extends DSItemView {
	protected String mStr;
	/**
	 * A version below the minimum the text needs, including the initial 0, is raised by
	 * updateBitmap.
	 */
	protected int nVersion;
	/**
	 * Passed to QRCode as nEcc - 1 but written to the command unchanged.
	 */
	protected int nEcc;
	protected int nUnitWidth;
	protected int nDirection; //0/1/2/3 means 0/90/180/270
	/**
	 * Square bitmap with one pixel per module; it keeps its previous value when QRCode returns
	 * null.
	 */
	protected Bitmap mBitmap;

	protected DSItemQrcode(Context context, String data, double itemPositionMmX, double itemPositionMmY, double itemDpiW, double itemDpiH, double itemScale) {
		super(context, DSItemType.QRCODE);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		
		mStr = data;
		nDirection = 0;
		nVersion = 0;
		nUnitWidth = 4;
		nEcc = 4;
		
		setItemDpi(itemDpiW, itemDpiH);
		setItemPosition(itemPositionMmX, itemPositionMmY);
		setItemScale(itemScale);
		updateBitmap();
		updateSize();
	}
	
	public int getDirection(){
		return nDirection;
	}
	
	public int getEcc(){
		return nEcc;
	}
	
	public String getText(){
		return mStr;
	}
	
	public int getUnitWidth(){
		return nUnitWidth;
	}
	
	public int getVersion(){
		return nVersion;
	}

	@Override
	public DSItemQrcodeData getViewData() {
		DSItemQrcodeData data = new DSItemQrcodeData();
		data.itemType = itemType;
		data.itemName = itemName;
		data.mmx = mmx;
		data.mmy = mmy;
		data.mmw = mmw;
		data.mmh = mmh;
		data.dpiw = dpiw;
		data.dpih = dpih;
		data.scale = scale;
		data.nVersion = nVersion;
		data.nEcc = nEcc;
		data.nUnitWidth = nUnitWidth;
		data.nDirection = nDirection;
		data.mStr = mStr;
		return data;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.reset();
		matrix.reset();
		
		float w = getWidth();
		float h = getHeight();
		
		// sw and sh are the bitmap's target size before rotation; for 90 and 270 they take the
		// view's height and width.
		float sw = w;
		float sh = h;
		if(nDirection!=0&&nDirection!=2){
			float tmp = sw;
			sw = sh;
			sh = tmp;
		}
		
		// Scale, then rotate about the origin, then translate. A clockwise 90 degree turn maps (x,
		// y) to (-y, x), so the image spans x from -w to 0, and translating by w brings it back
		// into the view. Directions 2 and 3 shift by (w, h) and (0, h) for the same reason.
		matrix.postScale(sw/mBitmap.getWidth(), sh/mBitmap.getHeight());
		matrix.postRotate(90*nDirection);
		if(nDirection == 0){
			matrix.postTranslate(0, 0);
		}else if(nDirection == 1){
			matrix.postTranslate(w, 0);
		}else if(nDirection == 2){
			matrix.postTranslate(w, h);
		}else if(nDirection == 3){
			matrix.postTranslate(0, h);
		}
		
		canvas.drawBitmap(mBitmap, matrix, paint);
		super.onDraw(canvas);
	}

	public void setDirection(int nDirection){
		if(this.nDirection!=nDirection){
			this.nDirection = nDirection;
			updateSize();
			invalidate();
		}
	}
	
	/**
	 * Has no equality check, so every call regenerates the bitmap.
	 */
	public void setEcc(int nEcc){
		this.nEcc = nEcc;
		updateBitmap();
		updateSize();
		invalidate();
	}
	
	public void setText(String data){
		mStr = data;
		updateBitmap();
		updateSize();
		invalidate();
	}
	
	public void setUnitWidth(int nUnitWidth){
		if(this.nUnitWidth!=nUnitWidth){
			this.nUnitWidth = nUnitWidth;
			updateSize();
			invalidate();
		}
	}
	
	public void setVersion(int nVersion){
		this.nVersion = nVersion;
		updateBitmap();
		updateSize();
		invalidate();
	}
	
	/**
	 * Row i of the module array becomes pixel row i, with set modules black and clear ones white.
	 * The square size is taken from the outer array length.
	 */
	private Bitmap CreateBitmap(Boolean[][] qrcode) {

		int dim = qrcode.length;
		int[] color = new int[dim * dim];
		Bitmap bmp = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < dim; i++) {
			for (int j = 0; j < dim; j++) {
				color[i * dim + j] = qrcode[i][j] ? Color.BLACK : Color.WHITE;
			}
		}
		bmp.setPixels(color, 0, dim, 0, 0, dim, dim);
		return bmp;
	}
	
	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();
	
	private void updateBitmap() {

		// The version is only ever raised, never lowered, so asking for a smaller version than the
		// text and ecc need keeps the minimum.
		int minimumversion = QRCode.getMinimumQRCodeTypeNumber(mStr, nEcc - 1);
		if (nVersion < minimumversion) {
			nVersion = minimumversion;
		}

		QRCode qrcode = QRCode.getFixedSizeQRCode(mStr, nEcc - 1, nVersion);
		if (qrcode != null) {
			mBitmap = CreateBitmap(qrcode.getModules());
		}
	}
	
	private void updateSize(){
		double dpiw = getItemDpiW();
		double dpih = getItemDpiH();
		// The 10 by 10 mm default is used only when no bitmap exists.
		double mmwidth = 10;
		double mmheight = 10;
		if(mBitmap!=null){
			// Each module spans nUnitWidth dots. For example, 21 modules at unit width 4 and 203
			// dpi give 84/203*25.4 ≈ 10.5 mm.
			mmwidth = (double) mBitmap.getWidth() / dpiw * 25.4 * nUnitWidth;
			mmheight = (double) mBitmap.getHeight() / dpih * 25.4 * nUnitWidth;
			switch (nDirection) {
			case 0:
			case 2:
				setItemSize(mmwidth, mmheight);
				break;
			case 1:
			case 3:
				setItemSize(mmheight, mmwidth);
				break;
			default:
				break;
			}
		}else{
			setItemSize(10, 10);
		}
	}

	@Override
	protected byte[] cmdBytes() {
		// Encodes with the platform default charset. The array has one extra slot after the text,
		// which stays a zero byte.
		byte[] erc = mStr.getBytes();
		byte[] cmd = new byte[11+erc.length+1];
		
		int px = (int) (getItemPositionMmx() / 25.4 * getItemDpiW());
		int py = (int) (getItemPositionMmy() / 25.4 * getItemDpiH());
		// The code's side length in dots; because the code is square, the same length offsets x, y
		// or both to move the anchor for each rotation.
		int length = mBitmap.getWidth();
		length *= nUnitWidth;
		if(nDirection == 0){
			// no offset without rotation
		}else if(nDirection == 1){
			px += length;
		}else if(nDirection == 2){
			px += length;
			py += length;
		}else if(nDirection == 3){
			py += length;
		}
		
		int pix = nUnitWidth;
		int pir = nDirection;
		int nVersion = this.nVersion;
		int nEcc = this.nEcc;
		
		cmd[0] = 0x1a;
		cmd[1] = 0x31;
		cmd[2] = 0x00;
		// Version, ecc, unit width and direction take one byte each, and px and py are written low
		// byte first.
		cmd[3] = (byte) (nVersion & 0xff);
		cmd[4] = (byte) (nEcc & 0xff);
		cmd[5] = (byte) (px & 0xff);
		cmd[6] = (byte) ((px >> 8) & 0xff);
		cmd[7] = (byte) (py & 0xff);
		cmd[8] = (byte) ((py >> 8) & 0xff);
		cmd[9] = (byte) (pix & 0xff);
		cmd[10] = (byte) (pir & 0xff);
		
		System.arraycopy(erc, 0, cmd, 11, erc.length);
		
		return cmd;
	}

}
