/*
 * Base class for label items. It keeps page position and size in mm together with dpi and scale.
 * Each setter of those values recomputes the view's FrameLayout margins and size in pixels.
 * Subclasses supply the printer command bytes and the saved-data copy, and set their size from
 * their own content.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One item on a label page. Position and size are kept in millimetres; on screen an item is
 * placed at mm / 25.4 * dpi * scale pixels from the page's top-left corner.
 */
public abstract class DSItemView extends View {
    /**
     * Holds the int value of the DSItemType given to the constructor.
     */
    protected int itemType;
    protected String itemName;
    protected double mmx;
    protected double mmy;
    protected double mmw;
    protected double mmh;
    /**
     * Both axes default to 203 dpi, and the scale to 1, until the setters change them.
     */
    protected double dpiw = 203;
    protected double dpih = 203;
    protected double scale = 1;

    protected DSItemView(Context context, DSItemType type) {
        super(context);
        itemType = type.getIntValue();
        itemName = "";
    }

    /** The printer command bytes of this item. */
    protected abstract byte[] cmdBytes();

    /** The item's settings, for saving the page. */
    public abstract DSItemViewData getViewData();

    public void setItemName(String name) {
        itemName = name;
    }

    public double getItemDpiW() {
        return dpiw;
    }

    public double getItemDpiH() {
        return dpih;
    }

    public void setItemDpi(double dpiw, double dpih) {
        this.dpiw = dpiw;
        this.dpih = dpih;
        relayout();
    }

    public double getItemPositionMmx() {
        return mmx;
    }

    public double getItemPositionMmy() {
        return mmy;
    }

    public void setItemPosition(double mmx, double mmy) {
        this.mmx = mmx;
        this.mmy = mmy;
        relayout();
    }

    public void setItemSize(double mmw, double mmh) {
        this.mmw = mmw;
        this.mmh = mmh;
        relayout();
    }

    public double getItemScale() {
        return scale;
    }

    public void setItemScale(double scale) {
        this.scale = scale;
        relayout();
        // Scale also changes how DSItemText draws its preview, so a redraw is requested in
        // addition to the relayout.
        invalidate();
    }

    private void relayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Existing FrameLayout params are reused. Anything else, including none at all, is
        // replaced by new params whose size is overwritten below.
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Truncated, not rounded. Example: mmx 10 at 203 dpi and scale 2 is 159.8, which becomes
        // 159 px. Width and height stay at least 1 px even when the size is zero.
        lp.leftMargin = (int) (mmx / 25.4 * dpiw * scale);
        lp.topMargin = (int) (mmy / 25.4 * dpih * scale);
        lp.width = Math.max(1, (int) (mmw / 25.4 * dpiw * scale));
        lp.height = Math.max(1, (int) (mmh / 25.4 * dpih * scale));
        setLayoutParams(lp);
    }
}
