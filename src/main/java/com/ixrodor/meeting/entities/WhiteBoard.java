/*
 * Keeps the state of one whiteboard or shared-document view: the document and page data from the
 * native side, the bitmap and canvas it is drawn on, view geometry, zoom, rotation, vertical
 * screen paging and the points of the stroke being drawn. setPwbData loads the document, picks a
 * sample size from the first page and scales stored points down to match; setCurrentPage then
 * picks the page object by index. calcScrollPercentage splits the rotated bitmap into screens the
 * height of rect and turns a screen index into a scroll fraction, so bitmap and rect must be set
 * first. The public lock guards document data, the current page and bitmap release.
 */
package com.ixrodor.meeting.entities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.utils.BitmapUtils;
import com.ixrodor.meeting.utils.FileShareUtils;
import com.demo.paintdemo.stroke.SmoothStroke;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoard extends BaseShareBean {

    /**
     * Monitor held while pwbData, wbPageData and currentPage are read or written here, and while
     * release recycles the bitmap.
     */
    public final Object lock = new Object();
    public boolean drawFlag;
    protected int angle;



    protected int bitmapHeight;

    protected int bitmapWidth;
    protected String fileFormat;
    protected WbData.PWBData pwbData = null;
    protected WbData.WBPageData wbPageData = null;
    /**
     * Page count from the document; currentPage is matched against each page's pageIndex in
     * setCurrentPage.
     */
    protected int totalPage = 1;
    protected int currentPage = 1;
    /**
     * 共享文件的路径
     */
    protected String localPath = null;
    /**
     * 白板 Bitmap
     */
    protected Bitmap bitmap = null;


    protected boolean isBitmapDragTop=false;
    protected boolean isBitmapDragBottom=false;
    protected boolean isBitmapDragLeft=false;
    protected boolean isBitmapDragRight=false;

    protected List<Point> pointList = new ArrayList<>();

    protected Point firstPoint;
    protected Point secondPoint;
    protected Paint bitmapPaint;
    protected RectF rectF;
    protected Paint graphicsPaint;
    protected TextPaint textPaint;
    /**
     * Graphics object of the current stroke; getInitPaintComputational casts it to a line graphic.
     */
    protected WBGraphics.WBGraphicsObj wbGraphicsObj = null;

    /**
     * 白板控件的位置和大小
     */
    protected Rect rect = null;
    protected Canvas canvas = null;
    protected Canvas preCanvas = null;
    /**
     * 白板背景控件的偏移位置
     */
    protected int offsetX = 0;
    protected int offsetY = 0;

    protected int offsetViewX = 0;
    protected int offsetViewY = 0;
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    /**
     * 白板缩放比例
     */
    protected float scale = 1;

    /**
     * 用于把cpp传过来的点按白板打开的压缩比例进行缩放
     */
    protected double inSampleSize = 1f;


    private int docType;
    private boolean isResetScale = false;
    /**
     * 记录本地白板背景色,默认白色
     */
    protected int whiteBoardBackgroundColor = Color.WHITE;
    /**
     * Number of rect-sized screens the bitmap spans vertically, at least 1; recomputed only by
     * calcScrollPercentage.
     */
    private int screens =1;
    /**
     * 0 selects a memory-based sample size in calculateSampleSize, any other value a screen-based
     * one.
     */
    private int scaleMode = 0;
    /**
     * Set when rotation or scale mode changes; only setShouldRedrawFalse clears it.
     */
    private boolean shouldRedraw = false;
    private int degrees = 0;
    /**
     * 上一次的旋转角度
     */
    private int previousDegrees = 0;
    private long totalSize;
    private long uploadSpeed;
    private long timeSpent;
    /**
     * 当前所在的屏，从0开始，由 {@link #calcScrollPercentage(int)} 更新
     */
    private int currentScreen = 0;
    /**
     * 当前屏对应的滚动距离百分比，范围是 0 ~ 1
     */
    private float scrollPercentage = 0;

    /**
     * Stroke smoother, built by getInitPaintComputational and fed only where
     * PlatformFeatures.isX6Platform() is true.
     */
    private SmoothStroke paintComputationalUtil;

    /**
     * Creates the points and paints up front so their getters return non-null until release(true)
     * drops the points.
     */
    public WhiteBoard() {
        setId(-1);
        setType(RoomWndState.DataType.DATA_TYPE_WB);
        firstPoint = new Point(0, 0);
        secondPoint = new Point(0, 0);
        bitmapPaint = new Paint();
        rectF = new RectF();
        graphicsPaint = new Paint();
        textPaint = new TextPaint();
    }



    /**
     * Sizes come from page 0 only, so every page shares one sample size; the page vector must not
     * be empty, which setPwbData checks before calling.
     */
    private void calculateSampleSize(int scaleMode) {
        int sampleSize;
        WbData.WBPageData wbPageData = pwbData.document.pageVector[0];
        if (scaleMode == 0) {
            sampleSize = FileShareUtils.calculateSampleForMemory(wbPageData.pageSize.cx, wbPageData.pageSize.cy);
        } else {
            sampleSize = FileShareUtils.calculateSampleForScreen(wbPageData.pageSize.cx, wbPageData.pageSize.cy);
        }
        inSampleSize = sampleSize;
    }

    /**
     * Reads pwbData.document without a null check, so pwbData must already be set.
     */
    private boolean isPageVectorEmpty() {
        return pwbData.document.pageVector == null || pwbData.document.pageVector.length <= 0;
    }

    /**
     * 计算滚动的百分比
     *
     * @param currentScreen 当前屏数
     * @return 百分比
     */
    public float calcScrollPercentage(int currentScreen) {
        if (bitmap == null || rect == null) {
            return 0f;
        }
        this.currentScreen = currentScreen;
        // 根据角度获取宽高
        float bitmapOriginWidth;
        float bitmapOriginHeight;
        // Math.abs makes -90 and 90 both swap width and height, while 0, 180 and -180 keep them.
        if (Math.abs(getDegrees()) % 180 == 0) {
            bitmapOriginWidth = bitmap.getWidth();
            bitmapOriginHeight = bitmap.getHeight();
        } else {
            bitmapOriginWidth = bitmap.getHeight();
            bitmapOriginHeight = bitmap.getWidth();
        }
        // ratioW_H is the bitmap's height per unit of width and ratioRect_H the view's; their
        // quotient is how many view heights the bitmap fills.
        float ratioW_H = bitmapOriginHeight / bitmapOriginWidth;
        float ratioRect_H = (float) rect.height() / rect.width();
        float ratioScreenCount = ratioW_H / ratioRect_H;
        // A ratio within 1e-6 of 1 counts as one screen, and the epsilon before ceil keeps float
        // error such as 2.0000001 from adding a screen; e.g. a 1000x3750 bitmap in a 1000x1500
        // rect gives 3.75/1.5 = 2.5, so 3 screens.
        if (Math.abs(ratioScreenCount - 1) <= 1e-6f) {
            this.screens = 1;
        } else {
            this.screens = Math.max(1, (int) Math.ceil(ratioScreenCount - 1e-6f));
        }

        // A negative index selects the last screen.
        if (currentScreen < 0) {
            currentScreen = this.screens - 1;
            this.currentScreen = screens - 1;
        }
        // With the 2.5 ratio above, screen 1 scrolls 1*1.5/3.75 = 0.4 of the bitmap height; the
        // last screen uses (3.75-1.5)/3.75 = 0.6 instead of 0.8, so its bottom lines up with the
        // bitmap's bottom rather than running past it.
        if (currentScreen < screens - 1) {
            scrollPercentage = (currentScreen * ratioRect_H) / ratioW_H;
        } else if (currentScreen == screens - 1 && screens != 1) {
            scrollPercentage = (ratioW_H - ratioRect_H) / ratioW_H;
        } else {
            // Reached for a single screen and for any index past the last one; both return to the
            // top.
            scrollPercentage = 0;
            this.currentScreen = 0;
        }
        return scrollPercentage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public Paint getBitmapPaint() {
        return bitmapPaint;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 获取当前屏数
     *
     * @return 当前屏数
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    public int getDegrees() {
        return degrees;
    }

    public int getDocType() {
        return docType;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public Point getFirstPoint() {
        return firstPoint;
    }

    public Paint getGraphicsPaint() {
        return graphicsPaint;
    }

    public double getInSampleSize() {
        return inSampleSize;
    }

    /**
     * Builds a new smoother on each call, with the colour of wbGraphicsObj and its point width
     * scaled by the current zoom; that field must hold a WBLineGraphics or the cast throws. For
     * example a point width of 3 at scale 1.5 gives width 4 after truncation.
     */
    public void getInitPaintComputational() {
        paintComputationalUtil = new SmoothStroke(PlatformFeatures.isX6Platform());
        WBGraphics.WBLineGraphics graphics = (WBGraphics.WBLineGraphics) wbGraphicsObj;
        paintComputationalUtil.setColor(BitmapUtils.cppColorToJavaColorWithAlpha((int) graphics.pointColor));
        paintComputationalUtil.setWidth((int) (getScale() * graphics.pointWidth));
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getOffsetViewX() {
        return offsetViewX;
    }

    public int getOffsetViewY() {
        return offsetViewY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public Canvas getPreCanvas() {
        if (preCanvas == null) {
            preCanvas = new Canvas();
        }
        return preCanvas;
    }

    public WbData.PWBData getPwbData() {
        synchronized (lock) {
            return pwbData;
        }
    }

    public Rect getRect() {
        return rect;
    }

    public RectF getRectF() {
        return rectF;
    }

    public float getScale() {
        return scale;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getScreens() {
        return screens;
    }

    /**
     * 获取滚动条的百分比
     *
     * @return 滚动条的百分比
     */
    public float getScrollPercentage() {
        // Recomputes rather than returning the stored value, so it may reset currentScreen to 0
        // when the index no longer fits the screen count.
        return calcScrollPercentage(currentScreen);
    }

    public Point getSecondPoint() {
        return secondPoint;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public long getTimeSpent() {
        return timeSpent;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public WBGraphics.WBGraphicsObj getWbGraphicsObj() {
        return wbGraphicsObj;
    }

    public WbData.WBPageData getWbPageData() {
        synchronized (lock) {
            return wbPageData;
        }
    }

    public int getWhiteBoardBackgroundColor() {
        return whiteBoardBackgroundColor;
    }

    /**
     * 判断当前屏是否为第一屏
     *
     * @return true表明在第一屏，否则不是第一屏
     */
    public boolean isAtFirstScreen() {
        return currentScreen == 0;
    }

    /**
     * 判断当前屏是否为最后一屏
     *
     * @return true表明在最后一屏，否则不是最后一屏
     */
    public boolean isAtLastScreen() {
        // Relies on screens from the latest calcScrollPercentage call.
        return currentScreen == screens - 1;
    }

    public boolean isBitmapDragBottom() {
        return isBitmapDragBottom;
    }

    public boolean isBitmapDragLeft() {
        return isBitmapDragLeft;
    }

    public boolean isBitmapDragRight() {
        return isBitmapDragRight;
    }

    public boolean isBitmapDragTop() {
        return isBitmapDragTop;
    }

    /**
     * 判断白板角度是否发生过变化
     *
     * @return true表明角度变化过
     */
    public boolean isDegreesChanged() {
        // Consumes the change: a second call with no rotation in between returns false.
        boolean changed = previousDegrees != degrees;
        previousDegrees = degrees;
        return changed;
    }

    public boolean isResetScale() {
        return isResetScale;
    }

    /**
     * 获取是否需要进行重绘
     *
     * @return true表明需要进行刷新
     */
    public boolean isShouldRedraw() {
        return shouldRedraw;
    }

    /**
     * The smoother is rebuilt when missing or empty, that is at the start of each stroke after
     * pointListClear. Its point is in view coordinates: x 10 at scale 2 with offsetX 5 and
     * offsetViewX 100 gives 10*2+5+100 = 125. The unscaled point goes into pointList on every
     * platform.
     */
    public void pointListAdd(Point point, MotionEvent event) {
        float x, y;
        if (PlatformFeatures.isX6Platform()) {
            if ((paintComputationalUtil == null) || (paintComputationalUtil.getPoints()
                                                           .size() <= 0)) {
                getInitPaintComputational();
            }
            x = point.x * getScale() + getOffsetX() + getOffsetViewX();
            y = point.y * getScale() + getOffsetY() + getOffsetViewY();
            paintComputationalUtil.addPoint(new PointF(x, y), 0, false);
        }
        pointList.add(point);
    }

    /**
     * Same as pointListAdd, but passes true to addPoint to mark the stroke's final point.
     */
    public void pointListAddEnd(Point point, MotionEvent event) {
        float x, y;
        if (PlatformFeatures.isX6Platform()) {
            if ((paintComputationalUtil == null) || (paintComputationalUtil.getPoints()
                                                           .size() <= 0)) {
                getInitPaintComputational();
            }
            x = point.x * getScale() + getOffsetX() + getOffsetViewX();
            y = point.y * getScale() + getOffsetY() + getOffsetViewY();
            paintComputationalUtil.addPoint(new PointF(x, y), 0, true);
        }
        pointList.add(point);
    }

    /**
     * Emptying the smoother makes the next added point rebuild it from the current graphics
     * object.
     */
    public void pointListClear() {
        if (paintComputationalUtil != null) {
            paintComputationalUtil.clear();
        }
        if (pointList != null) {
            pointList.clear();
        }
    }

    @Override
    public void release(boolean move) {
        // Checked outside the lock to skip locking when there is nothing to free, then again
        // inside so two callers cannot recycle the same bitmap twice.
        if (bitmap != null) {
            synchronized (lock) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
        // With move true the points, canvas and both corner points are dropped too; getFirstPoint
        // and getSecondPoint then return null.
        if (move) {
            if (pointList != null) {
                pointList.clear();
            }
            canvas = null;
            firstPoint = null;
            secondPoint = null;
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        whiteBoardBackgroundColor = backgroundColor;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapDragBottom(boolean bitmapDragBottom) {
        isBitmapDragBottom = bitmapDragBottom;
    }

    public void setBitmapDragLeft(boolean bitmapDragLeft) {
        isBitmapDragLeft = bitmapDragLeft;
    }

    public void setBitmapDragRight(boolean bitmapDragRight) {
        isBitmapDragRight = bitmapDragRight;
    }

    public void setBitmapDragTop(boolean bitmapDragTop) {
        isBitmapDragTop = bitmapDragTop;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setCurrentPage(int currentPage) {
        synchronized (lock) {
            // currentPage is stored even with no page data; if no page has a matching pageIndex,
            // wbPageData keeps its previous page.
            this.currentPage = currentPage;
            if (pwbData == null || isPageVectorEmpty()) {
                return;
            }
            for (WbData.WBPageData wbPageData : pwbData.document.pageVector) {
                if (wbPageData.pageIndex == currentPage) {
                    this.wbPageData = wbPageData;
                    break;
                }
            }
        }
    }

    /**
     * 设置Bitmap的角度
     *
     * @param degrees 度数
     */
    public void setDegrees(int degrees) {
        // Saving the old angle here lets isDegreesChanged report this change once.
        previousDegrees = this.degrees;
        if (degrees != previousDegrees) {
            shouldRedraw = true;
        }
        this.degrees = degrees;
        // 每次变换角度，回到第一屏
        calcScrollPercentage(0);
        // These resets hold even when calcScrollPercentage above returned early because bitmap or
        // rect was null.
        currentScreen = 0;
        scrollPercentage = 0;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    protected void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setInSampleSize(double inSampleSize) {
        this.inSampleSize = inSampleSize;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOffsetViewX(int offsetViewX) {
        this.offsetViewX = offsetViewX;
    }

    public void setOffsetViewY(int offsetViewY) {
        this.offsetViewY = offsetViewY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPwbData(WbData.PWBData pwbData, int scaleMode) {
        synchronized (lock) {
            this.pwbData = pwbData;
            // pwbData must be non-null; the document's file name becomes the title only if none
            // was set.
            if (getTitle() == null) {
                setTitle(pwbData.document.fileName);
            }
            setTotalPage(pwbData.document.pageCount);

            // With no pages, inSampleSize keeps its previous value and no points are scaled.
            if (isPageVectorEmpty()) {
                return;
            }

            calculateSampleSize(scaleMode);
            // A sample size of 1 or less leaves the points as delivered.
            if (inSampleSize <= 1) {
                return;
            }
            // Points of every point graphic on every page are divided in place with truncation,
            // e.g. (301, 150) with sample size 2 becomes (150, 75); passing the same data object
            // again divides them again.
            for (WbData.WBPageData w : pwbData.document.pageVector) {
                for (WBGraphics.WBGraphicsObj wbGraphicsObjList : w.graphicsobjList) {
                    if (wbGraphicsObjList instanceof WBGraphics.WBPointGraphics) {
                        Point[] pointList = ((WBGraphics.WBPointGraphics) wbGraphicsObjList).point;
                        if (pointList == null) {
                            continue;
                        }
                        for (Point pt :
                                pointList) {
                            pt.x = (int) (pt.x / inSampleSize);
                            pt.y = (int) (pt.y / inSampleSize);
                        }
                    }
                }
            }
        }
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setResetScale(boolean isResetScale) {
        // A reset forces zoom back to 1 before the flag is stored.
        if (isResetScale) {
            setScale(1.0f);
        }
        this.isResetScale = isResetScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleMode(int scaleMode) {
        // Unlike setDegrees, this does not recompute screens; it only returns to the first screen.
        if (scaleMode != this.scaleMode) {
            shouldRedraw = true;
        }
        this.scaleMode = scaleMode;
        currentScreen = 0;
        scrollPercentage = 0;
    }

    /**
     * 滚动到当前页面底部位置
     */
    public void setScrollScreenBottom() {
        // Only moves the index; the fraction follows on the next getScrollPercentage call.
        currentScreen = screens - 1;
    }

    /**
     * 滚动到当前页面顶部位置
     */
    public void setScrollScreenTop() {
        currentScreen = 0;
    }

    public void setShouldRedrawFalse() {
        shouldRedraw = false;
    }

    public void setTimeSpent(long timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setWbGraphicsObj(WBGraphics.WBGraphicsObj wbGraphicsObj) {
        this.wbGraphicsObj = wbGraphicsObj;
    }
}
