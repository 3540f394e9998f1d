/*
 * Builds a label editor out of a page of item views inside a padded scroll view, with a horizontal
 * and a vertical ruler laid over its top and left edges. The add methods create an item at
 * position 0,0 with the page's current dpi and scale, put it on the page and return it so the
 * caller can set its properties. The query and setter methods delegate to that page. read rebuilds
 * the page from an XML file through Simple XML, and write saves the page's data the same way. Each
 * onDraw pass turns the scroll offset into millimetre ranges for the two rulers.
 */
package com.lvrenyang.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lvrenyang.io.ImageProcessing;

import java.io.File;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DSLabelView extends FrameLayout{

    private DSRulerView hRuler;
    private DSRulerView vRuler;
    private DSScrollView mScroll;
    private DSPageView mPage;
    /**
     * Padding in pixels on every side of the scroll view. It is also used to map scroll offsets to
     * millimetres in onDraw and to subtract the margins in the fit-to-size methods.
     */
    private int mScrollPadding;
    /**
     * Thickness in pixels of both rulers. Because it is smaller than mScrollPadding, the page
     * clears the rulers when the scroll offset is zero.
     */
    private int mRulerHeight;

    public DSLabelView(Context context) {
        super(context);
        // A FrameLayout skips onDraw unless this is cleared, and onDraw is where the ruler ranges
        // are refreshed.
        setWillNotDraw(false);
        mScrollPadding = 60 ;
        FrameLayout.LayoutParams lpsl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScroll = new DSScrollView(context);
        mScroll.setLayoutParams(lpsl);
        mScroll.setPadding(mScrollPadding,mScrollPadding,mScrollPadding,mScrollPadding);
        this.addView(mScroll);

        FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPage = new DSPageView(context);
        mPage.setLayoutParams(lpp);
        mPage.setBackgroundColor(Color.WHITE);
        mScroll.addView(mPage);

        mRulerHeight = 40 ;
        FrameLayout.LayoutParams lphr = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRulerHeight);
        hRuler = new DSRulerView(context);
        hRuler.direction = 0;
        hRuler.setLayoutParams(lphr);
        // The rulers are added after the scroll view, so the FrameLayout draws them on top of it
        // along the top and left edges.
        this.addView(hRuler);

        FrameLayout.LayoutParams lpvr = new FrameLayout.LayoutParams(mRulerHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        vRuler = new DSRulerView(context);
        vRuler.direction = 1;
        vRuler.setLayoutParams(lpvr);
        this.addView(vRuler);
    }

    /**
     * Each add method reads the page's dpi and scale at call time. Later scale changes reach the
     * item only through DSPageView.setPageScale, which updates every child.
     */
    public DSItemBarcode addPageItemBarcode(String str)
    {
        DSItemBarcode bi = new DSItemBarcode(getContext(),str,0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemBitmap addPageItemBitmap(Bitmap btp)
    {
        DSItemBitmap bi = new DSItemBitmap(getContext(),btp,0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemBox addPageItemBox()
    {
        DSItemBox bi = new DSItemBox(getContext(),0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemHardtext addPageItemHardtext(String str)
    {
        DSItemHardtext bi = new DSItemHardtext(getContext(),str,0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemLine addPageItemLine()
    {
        DSItemLine bi = new DSItemLine(getContext(),0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemQrcode addPageItemQrcode(String str)
    {
        DSItemQrcode bi = new DSItemQrcode(getContext(),str,0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    public DSItemText addPageItemText(String str)
    {
        DSItemText bi = new DSItemText(getContext(),str,0,0,mPage.getDpiw(),mPage.getDpih(),mPage.getScale());
        mPage.addView(bi);
        return bi;
    }

    /**
     * The page's own cmdBytes casts every child to DSItemView, so only item views may be added to
     * the page.
     */
    public byte[] cmdBytes()
    {
        return mPage.cmdBytes();
    }

    public void clearPageItems()
    {
        mPage.removeAllViews();
    }

    public void deletePageItem(DSItemView div)
    {
        mPage.removeView(div);
    }

    public double getPageDpiH()
    {
        return mPage.getDpih();
    }

    public double getPageDpiW()
    {
        return mPage.getDpiw();
    }

    /**
     * Returns the first item in child order whose itemName equals the argument, or null when none
     * matches. The argument must not be null because equals is called on it. Children that are not
     * DSItemView are skipped.
     */
    public DSItemView getPageItem(String itemName)
    {
        DSItemView div = null;

        for(int i = 0; i < mPage.getChildCount(); i++)
        {
            if(!DSItemView.class.isInstance(mPage.getChildAt(i)))
                continue;

            DSItemView tempDiv = (DSItemView)mPage.getChildAt(i);
            if(itemName.equals(tempDiv.itemName))
            {
                div = tempDiv;
                break;
            }
        }

        return div;
    }

    /**
     * The list is newly built on each call, so adding to or removing from it does not change the
     * page.
     */
    public ArrayList <DSItemView> getPageItems()
    {
        ArrayList <DSItemView> divs = new ArrayList <DSItemView> ();

        for(int i = 0; i < mPage.getChildCount(); i++)
        {
            if(!DSItemView.class.isInstance(mPage.getChildAt(i)))
                continue;

            DSItemView tempDiv = (DSItemView)mPage.getChildAt(i);
            divs.add(tempDiv);
        }

        return divs;
    }

    public double getPageScale()
    {
        return mPage.getScale();
    }

    public double getPageSizeMmh()
    {
        return mPage.getMmh();
    }

    public double getPageSizeMmw()
    {
        return mPage.getMmw();
    }

    public String getPageVersion()
    {
        return mPage.getPageVersion();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps the visible area to page millimetres. The page sits mScrollPadding pixels inside
        // the scroll view, so view x 0 corresponds to page pixel scrollX minus the padding.
        double labelviewW = getWidth();
        double labelviewH = getHeight();
        double pviewW = mPage.getWidth();
        double pviewH = mPage.getHeight();
        double spx = mScroll.getScrollX();
        double spy = mScroll.getScrollY();
        // Example: page width 600 px for 60 mm, scrollX 0, padding 60, view width 720. hstick is
        // -60/600*60 = -6 mm and hetick is 660/600*60 = 66 mm.
        double hstick = (spx - mScrollPadding)/pviewW * mPage.getMmw();
        double hetick = (spx - mScrollPadding + labelviewW)/pviewW * mPage.getMmw();
        double vstick = (spy - mScrollPadding)/pviewH * mPage.getMmh();
        double vetick = (spy - mScrollPadding + labelviewH)/pviewH * mPage.getMmh();
        hRuler.setTick(hstick, hetick);
        vRuler.setTick(vstick, vetick);
    }

    /**
     * Returns true only when the file is parsed and every entry has been applied. Any exception
     * makes it return false.
     */
    public boolean read(String pathname) {
        boolean ret = false;
        try
        {
            Serializer serializer = new Persister();
            File result = new File(pathname);
            DSPageViewData pvd = serializer.read(DSPageViewData.class, result);
            // The page is cleared and resized before items are rebuilt, because the add methods
            // copy the page's dpi and scale at creation. If an exception is thrown after this
            // point, the page keeps only the items added so far.
            clearPageItems();
            setPageSize(pvd.mmw, pvd.mmh, pvd.dpiw, pvd.dpih, pvd.scale);
            setPageVersion(pvd.version);
            for(int i = 0; i < pvd.items.size(); i++)
            {
                DSItemViewData ivd = pvd.items.get(i);
                DSItemView item = null;

                // The type is chosen by comparing the stored int with DSItemType values. Each cast
                // assumes the data object's class matches its itemType; a mismatch throws
                // ClassCastException and read returns false.
                if(ivd.itemType == DSItemType.HARDTEXT.getIntValue())
                {
                    DSItemHardtextData ihd = (DSItemHardtextData)ivd;
                    DSItemHardtext idt = addPageItemHardtext(ihd.mStr);
                    idt.setDirection(ihd.nDirection);
                    idt.setWidthScale(ihd.nWidthScale);
                    idt.setHeightScale(ihd.nHeightScale);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.TEXT.getIntValue())
                {
                    DSItemTextData ihd = (DSItemTextData)ivd;
                    DSItemText idt = addPageItemText(ihd.mStr);
                    idt.setDirection(ihd.nDirection);
                    idt.setTextSize(ihd.fTextSize);
                    idt.setOuterWidth(ihd.mmOuterWidth);
                    idt.setWidthScale(ihd.fWidthScale);
                    idt.setHeightScale(ihd.fHeightScale);
                    idt.setBold(ihd.bBold);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.BARCODE.getIntValue())
                {
                    DSItemBarcodeData ihd = (DSItemBarcodeData)ivd;
                    DSItemBarcode idt = addPageItemBarcode(ihd.mStr);
                    idt.setDirection(ihd.nDirection);
                    idt.setUnitWidth(ihd.nUnitWidth);
                    idt.setBarcodeHeight(ihd.mmBarcodeHeight);
                    idt.setBarcodeType(ihd.nBarcodeType);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.QRCODE.getIntValue())
                {
                    DSItemQrcodeData ihd = (DSItemQrcodeData)ivd;
                    DSItemQrcode idt = addPageItemQrcode(ihd.mStr);
                    idt.setDirection(ihd.nDirection);
                    idt.setUnitWidth(ihd.nUnitWidth);
                    idt.setEcc(ihd.nEcc);
                    idt.setVersion(ihd.nVersion);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.BITMAP.getIntValue())
                {
                    DSItemBitmapData ihd = (DSItemBitmapData)ivd;
                    // The bitmap is stored in the data as a Base64 string and is decoded back into
                    // a Bitmap before the item is created.
                    DSItemBitmap idt = addPageItemBitmap(ImageProcessing.Base64StringToBitmap(ihd.mBitmap));
                    idt.setDirection(ihd.nDirection);
                    idt.setImgWidth(ihd.mmImgWidth);
                    idt.setImgHeight(ihd.mmImgHeight);
                    idt.setWidthScale(ihd.nWidthScale);
                    idt.setHeightScale(ihd.nHeightScale);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.LINE.getIntValue())
                {
                    DSItemLineData ihd = (DSItemLineData)ivd;
                    DSItemLine idt = addPageItemLine();
                    idt.setLineLength(ihd.mmLineLength);
                    idt.setLineWidth(ihd.mmLineWidth);
                    idt.setLineColor(ihd.nLineColor);
                    idt.setDegree(ihd.dbDegree);
                    item = idt ;
                    ivd = ihd ;
                }
                else if(ivd.itemType == DSItemType.BOX.getIntValue())
                {
                    DSItemBoxData ihd = (DSItemBoxData)ivd;
                    DSItemBox idt = addPageItemBox();
                    idt.setBoxWidth(ihd.mmWidth);
                    idt.setBoxHeight(ihd.mmHeight);
                    idt.setBorderWidth(ihd.mmBorderWidth);
                    idt.setBorderColor(ihd.nBorderColor);
                    item = idt ;
                    ivd = ihd ;
                }

                // item stays null for an itemType that matches no branch, so that entry adds
                // nothing to the page. Position and name are applied after the type-specific
                // setters.
                if(item != null)
                {
                    item.setItemPosition(ivd.mmx, ivd.mmy);
                    item.setItemName(ivd.itemName);
                }
            }

            ret = true;
        }catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public void setPageScale(double scale)
    {
        mPage.setPageScale(scale);
    }

    /**
     * Scales the page so its height in dots fills the view minus the top and bottom padding.
     * Example: 50.8 mm at 200 dpi is 400 dots; a 520 px view leaves 400 px, giving scale 1.0. This
     * needs the view to be laid out, because getHeight() is used.
     */
    public void setPageScaleToFitHeight()
    {
        double mmh = mPage.getMmh();
        double dpih = mPage.getDpih();
        double viewh = getHeight() - mScrollPadding * 2;
        double scaleh = viewh / (mmh / 25.4 * dpih);
        mPage.setPageScale(scaleh);
    }

    /**
     * Same computation as the fit-to-height method, using the width, the horizontal dpi and the
     * left and right padding.
     */
    public void setPageScaleToFitWidth()
    {
        double mmw = mPage.getMmw();
        double dpiw = mPage.getDpiw();
        double vieww = getWidth() - mScrollPadding * 2;
        double scalew = vieww / (mmw / 25.4 * dpiw);
        mPage.setPageScale(scalew);
    }

    /**
     * DSPageView.setPageDpi and setPageSize each resize the page. The scale is set last because
     * DSPageView.setPageScale also pushes the new scale into every existing item.
     */
    public void setPageSize(double mmw, double mmh, double dpiw, double dpih, double scale)
    {
        mPage.setPageDpi(dpiw, dpih);
        mPage.setPageSize(mmw, mmh);
        mPage.setPageScale(scale);
    }

    public void setPageVersion(String version)
    {
        mPage.setPageVersion(version);
    }

    public Bitmap toBitmap()
    {
        return UIUtils.getBitmapFromView(mPage);
    }

    /**
     * Serializes the page's size, dpi, scale, version and item data to the file with Simple XML.
     * Any exception makes it return false.
     */
    public boolean write(String pathname) {
        boolean ret = false;
        try
        {
            Serializer serializer = new Persister();
            File result = new File(pathname);
            serializer.write(mPage.getViewData(), result);
            ret = true;
        }catch (Exception e) {
            ret = false;
        }

        return ret;
    }

}
