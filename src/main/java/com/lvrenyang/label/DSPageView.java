/*
 * Holds a label page's size in millimetres, its horizontal and vertical dpi and a display scale,
 * and sizes itself to mm / 25.4 * dpi * scale pixels on each axis. Its children are item views.
 * cmdBytes concatenates a header built from the page size in dots, each child's bytes in child
 * order and two fixed trailers. getViewData collects the same fields and children's data for
 * saving. Every setter re-applies the layout size, and setPageScale also passes the new scale to
 * each child.
 */
package com.lvrenyang.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class DSPageView extends FrameLayout {
    /**
     * mmw and mmh are the page size in millimetres, dpiw and dpih are dots per inch on each axis,
     * and scale is on-screen pixels per dot.
     */
    protected double mmw;
    protected double mmh;
    protected double dpiw;
    protected double dpih;
    protected double scale;
    private Paint paint;
    /**
     * Starts empty and is only stored and saved; nothing here reads its content.
     */
    protected String version;

    protected DSPageView(Context context) {
        super(context);
        paint = new Paint();
        setWillNotDraw(false);
        version = "";
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * The page size is converted to dots and stored low byte first at indices 7-8 and 9-10.
     * Example: 76.2 mm at 200 dpi is 600 dots, stored as 0x58 then 0x02. Sizes above 65535 dots
     * keep only their low 16 bits.
     */
    private byte[] cmdBytesPageBegin()
    {
        byte[] data = new byte[12];
        int pageW = (int) Math.round(mmw / 25.4 * dpiw);
        int pageH = (int) Math.round(mmh / 25.4 * dpih);

        data[0] = (byte) 0x1A ;
        data[1] = (byte) 0x5B ;
        data[2] = (byte) 0x01 ;
        data[3] = (byte) ((0) & 0xFF) ;
        data[4] = (byte) ((0) & 0xFF) ;
        data[5] = (byte) ((0) & 0xFF) ;
        data[6] = (byte) ((0) & 0xFF) ;
        data[7] = (byte) ((pageW) & 0xFF) ;
        data[8] = (byte) ((pageW >> 8) & 0xFF) ;
        data[9] = (byte) ((pageH) & 0xFF) ;
        data[10] = (byte) ((pageH >> 8) & 0xFF) ;
        data[11] = (byte) ((0) & 0xFF) ;

        return data ;
    }

    private byte[] cmdBytesPageEnd()
    {
        byte[] data = new byte[3];
        data[0] = (byte) 0x1A ;
        data[1] = (byte) 0x5D ;
        data[2] = (byte) 0x00 ;
        return data ;
    }

    private byte[] cmdBytesPagePrint()
    {
        byte[] data = new byte[4];
        data[0] = (byte) 0x1A ;
        data[1] = (byte) 0x4F ;
        data[2] = (byte) 0x01 ;
        data[3] = (byte) 0x01 ;
        return data ;
    }

    /**
     * Order is header, each child's bytes in child order, then the two trailers. Every child is
     * cast to DSItemView.
     */
    protected byte[] cmdBytes()
    {
        List <byte[]> data = new ArrayList <byte[]> ();
        data.add(cmdBytesPageBegin());
        for(int i = 0; i < getChildCount(); i++)
            data.add(((DSItemView)getChildAt(i)).cmdBytes());
        data.add(cmdBytesPageEnd());
        data.add(cmdBytesPagePrint());

        // The total length is summed first so that one array is allocated and filled by arraycopy
        // at a running offset.
        int size = 0 ;
        for(int i = 0; i < data.size(); i++)
            size += data.get(i).length ;
        byte[] total = new byte[size];
        int count = 0 ;
        for(int i = 0; i < data.size(); i++)
        {
            byte[] temp = data.get(i);
            System.arraycopy(temp, 0, total, count, temp.length);
            count += temp.length ;
        }

        return total ;
    }

    public double getDpih() {
        return dpih;
    }

    public double getDpiw() {
        return dpiw;
    }

    public double getMmh() {
        return mmh;
    }

    public double getMmw() {
        return mmw;
    }

    public String getPageVersion() {
        return version;
    }

    public double getScale() {
        return scale;
    }

    /**
     * Copies the page fields and appends each child's data in child order, so read recreates the
     * items in the same stacking order.
     */
    public DSPageViewData getViewData() {

        DSPageViewData data = new DSPageViewData();

        data.mmw = this.mmw ;
        data.mmh = this.mmh ;
        data.dpiw = this.dpiw ;
        data.dpih = this.dpih ;
        data.scale = this.scale ;
        data.version = this.version ;

        for(int i = 0; i < this.getChildCount(); i++)
        {
            DSItemView item = (DSItemView) this.getChildAt(i);
            data.items.add(item.getViewData());
        }

        return data ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        int width = this.getWidth();
        int height = this.getHeight();
        // Draws a grid line every 10 mm. Example: 480 px for 48 mm puts the line for i = 10 at x =
        // 100. A size of 0 mm draws no lines.
        for(int i = 0; i < mmw; i += 10)
        {
            float x = (float) (width / mmw * i);
            canvas.drawLine(x, 0, x, 1f * height, paint);
        }
        for(int i = 0; i < mmh; i += 10)
        {
            float y = (float) (height / mmh * i);
            canvas.drawLine(0, y, 1f * width, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children. The page's own size is then replaced by the
        // page dimensions in pixels, whatever the parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int displayW = (int) (mmw / 25.4 * dpiw * scale);
        int displayH = (int) (mmh / 25.4 * dpih * scale);
        this.setMeasuredDimension(displayW, displayH);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * Requires layout params to be set already; DSLabelView sets them before any setter is called.
     * The int casts truncate fractional pixels.
     */
    private void resize()
    {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = (int) (mmw / 25.4 * dpiw * scale);
        lp.height = (int) (mmh / 25.4 * dpih * scale);
        this.setLayoutParams(lp);
    }

    public void setPageDpi(double dpiw, double dpih)
    {
        this.dpiw = dpiw;
        this.dpih = dpih;
        resize();
    }

    public void setPageScale(double scale)
    {
        this.scale = scale;
        resize();

        for(int i = 0; i < getChildCount(); i++)
            ((DSItemView)getChildAt(i)).setItemScale(scale);
    }

    public void setPageSize(double mmw, double mmh)
    {
        this.mmw = mmw;
        this.mmh = mmh;
        resize();
    }

    public void setPageVersion(String version)
    {
        this.version = version;
    }

}
