/*
 * Turns whiteboard pages into bitmaps, draws them onto the view's canvas, and turns touch input
 * into pencil strokes or eraser hits on the page's graphics arrays. onDraw either posts
 * renderBoard on the listener's handler when the board has no bitmap yet, or calls drawBoard to
 * place the bitmap with the board's scale and offsets and overlay the stroke in progress.
 * renderBoard picks a background image or a blank bitmap, draws every page graphic into it,
 * refits, and hands the board to the listener. A touch flows willDraw → drawing → drawed: screen
 * points become bitmap points, are unrotated and scaled up by inSampleSize, and go to the listener
 * as a new object. Each board's lock and drawFlag, plus the shared touchMode and redrawPending
 * fields, control when rendering, redraw requests and touch handling may run.
 */
package com.ixrodor.meeting.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.PlatformFeatures;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IWhiteBoardOperationInner;
import com.ixrodor.meeting.utils.BitmapUtils;
import com.ixrodor.meeting.utils.FileShareUtils;
import com.ixrodor.meeting.utils.ScreenUtils;
import com.demo.paintdemo.PaintNative;
import com.demo.paintdemo.stroke.SmoothStroke;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * One painter serves every board passed to it, so alignMode, sampleMode, touchMode and
 * redrawPending are shared by all boards, while scale, offsets, rect and bitmap live on each
 * WhiteBoard.
 */
public class WhiteBoardPainter extends ModelBase implements IWhiteBoardOperationInner {
    // 白板默认适应模式
    protected int defaultScaleMode = 4;
    // 校正模式，0按照水平方向校正，1按照垂直方向校正
    protected int alignMode = 0;
    // 0 按内存计算采样率，其他按屏幕计算
    protected int sampleMode = 0;
    // 为 0 时忽略触摸事件
    protected int touchMode = 0;
    // 绘制后是否延迟同步硬件画笔图层
    protected boolean redrawPending = true;

    /**
     * Receives showWb refreshes, object add and remove requests, rotation and page changes, and
     * its handler runs every deferred render; scheduleRedraw, onDraw, hasMarkWbRights, nextPage
     * and previousPage use it without a null check, so it must be non-null when they run.
     */
    private final WhiteBoardModel listener;

    WhiteBoardPainter(WhiteBoardModel listener) {
        this.listener = listener;
    }

    /**
     * Returns null when decoding fails; callers then store a null bitmap, and drawGraphicOnBitmap
     * and fitBitmapToRect return early on it.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap;

        // sampleMode 0 lets the file helper choose a sample size from available memory, and any
        // other value sizes the decode to the screen, matching the choice in
        // adjustSampleForPicture.
        if (sampleMode == 0) {
            bitmap = FileShareUtils.decodeSampledBitmapFromFileForMemory(path);
        } else {
            bitmap = FileShareUtils.decodeSampledBitmapFromFileForRect(path);
        }

        if (bitmap == null) {
            return null;
        }

        // Canvas.setBitmap needs a mutable bitmap, and drawGraphicOnBitmap later binds the board's
        // preCanvas to this one, so the decoded image is copied as mutable RGB_565.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Only the copy is kept, so the decoded original is freed right away.
        bitmap.recycle();
        return bitmapCopy;
    }

    /*
     * 向白板添加文字表明不支持该格式
     */
    private void drawUnsupportedFormat(WhiteBoard bd, Canvas canvas, Bitmap bm) {
        // The board's shared text paint is changed in place to gray fill at size 14, centered,
        // before the label is drawn.
        TextPaint textPaint = bd.getTextPaint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(14);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With Align.CENTER the x is the text's midpoint and y is the baseline, so on a 1280×720
        // blank page the label sits at (640, 360).
        canvas.drawText("[Unsupported format]", bm.getWidth() / 2f, bm.getHeight() / 2f, textPaint);
    }

    /*
     * 绘制数据列表中的画笔
     */
    private void drawPencilStroke(WhiteBoard board, Canvas canvas, Matrix matrix, Paint backupPaint) {
        // Draws only the stroke still being captured (the board's point list), on the view canvas
        // rather than into the page bitmap, mapping each point as point × scale + offset.
        WBGraphics.WBGraphicsObj graphicsObj = board.getWbGraphicsObj();
        if (graphicsObj.objType != WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue() &&
                graphicsObj.objType != WBGraphics.WBObjectType.WB_OBJECT_TYPE_MASKPENCIL.getValue()) {
            return;
        }
        // Pencil and mask pencil objects are both read here as point graphics for their colour and
        // width.
        WBGraphics.WBPointGraphics lineGraphics = (WBGraphics.WBLineGraphics) graphicsObj;
        List<Point> arrayList = board.getPointList();
        // On the isX6Platform platform nothing is drawn here, and the point list is not touched.
        if (PlatformFeatures.isX6Platform()) {
            return;
        }

        // In isX6Mode the stroke is smoothed by SmoothStroke with an opaque colour and round joins
        // and caps; this branch iterates the list without the null check the other branch makes.
        if (PlatformFeatures.isX6Mode()) {
            // 设置画笔颜色
            backupPaint.setColor(BitmapUtils.cppColorToJavaColor((int) lineGraphics.pointColor));
            backupPaint.setStyle(Paint.Style.STROKE);
            backupPaint.setStrokeJoin(Paint.Join.ROUND);
            backupPaint.setStrokeCap(Paint.Cap.ROUND);
            backupPaint.setStrokeWidth(lineGraphics.pointWidth * board.getScale());
            backupPaint.setAntiAlias(true);

            SmoothStroke stroke = new SmoothStroke(false);

            int i = 0;
            for (Point p : arrayList) {

                PointF p2 = new PointF(p.x * board.getScale() + board.getOffsetX(), p.y * board.getScale() + board.getOffsetY());

                // The last point is added five times unflagged and once with the final flag true,
                // which closes the stroke before draw and clear.
                if (i == arrayList.size() - 1) {
                    for (int j = 5; j > 0; j--) {
                        stroke.addPoint(p2, 0, false);
                    }
                    stroke.addPoint(p2, 0, true);
                } else {
                    stroke.addPoint(p2, 0, false);
                }

                i++;
            }
            stroke.draw(canvas, backupPaint);
            stroke.clear();
        } else {
            // A null list draws nothing; an empty list leaves path null, so drawPath is skipped
            // too.
            if (arrayList == null) {
                return;
            }

            // 创建路径
            Path path = null;
            if (arrayList.size() > 0) {
                path = new Path();
                float lastX = 0.0f;
                float lastY = 0.0f;

                for (int i = 0; i < arrayList.size(); i++) {

                    Point p = arrayList.get(i);

                    // 点坐标
                    float currentX = p.x * board.getScale() + board.getOffsetX();
                    float currentY = p.y * board.getScale() + board.getOffsetY();

                    if (i == 0) {
                        path.moveTo(currentX, currentY);
                    } else {
                        // Each new point draws a quadratic curve using the previous point as
                        // control and the midpoint as end; points (0,0),(10,0),(10,10) at scale 1
                        // give moveTo(0,0), quadTo(0,0,5,0), quadTo(10,0,10,5), then
                        // lineTo(10,10).
                        path.quadTo(lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2);
                    }
                    // The final lineTo reaches the real last point, since the quadratic only ends
                    // at midpoints; a single point gives a zero-length path.
                    if (i == (arrayList.size() - 1)) {
                        path.lineTo(currentX, currentY);
                    }
                    lastX = currentX;
                    lastY = currentY;
                }
            }

            // 使用带透明度的颜色
            backupPaint.setColor(BitmapUtils.cppColorToJavaColorWithAlpha((int) lineGraphics.pointColor));
            backupPaint.setStyle(Paint.Style.STROKE);
            backupPaint.setStrokeWidth(lineGraphics.pointWidth * board.getScale());
            if (path != null) {
                canvas.drawPath(path, backupPaint);
            }
        }
    }

    /*
     * 将白板绘制到画布上,包括白板和涂鸦信息
     */
    private void drawBoard(WhiteBoard board, Matrix matrix, Rect rect) {
        // Inactive boards are not drawn at all, so the canvas keeps whatever it held before.
        if (!board.isActive()) {
            return;
        }

        // The caller's matrix is reset by setRotate below, so its previous contents never reach
        // the bitmap.
        Canvas canvas = board.getCanvas();
        // 获取需要绘制的位图
        Bitmap bitmap = board.getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Java's % keeps the sign, so -450 becomes -90 and 630 becomes 270, letting the checks
        // below see values in (-360, 360).
        int degrees = board.getDegrees() % 360;

        if (degrees == -90 || degrees == 270) {
            // 图片旋转
            matrix.setRotate(board.getDegrees(), bitmapWidth / 2f, bitmapWidth / 2f);
        } else if (degrees == 90 || degrees == -270) {
            matrix.setRotate(board.getDegrees(), bitmapHeight / 2f, bitmapHeight / 2f);
        } else {
            matrix.setRotate(board.getDegrees(), bitmapWidth / 2f, bitmapHeight / 2f);
        }

        // 移动、缩放图片
        // 判断保存画布尺寸的rect是否存在,或者与当前白板尺寸不一样了
        Rect oldRect = board.getRect();
        // Scale and offsets are kept while the canvas size is unchanged and no redraw was flagged;
        // only a pending resetScale request refits them.
        if ((oldRect != null) && (oldRect.width() == rect.width()) &&
                (oldRect.height() == rect.height()) && !board.isShouldRedraw()) {
            // 画布尺寸未变时,按需重设缩放级别
            if (board.isResetScale()) {
                // The reset flag is cleared before refitting so later frames keep any zoom or pan
                // applied after this fit.
                board.setResetScale(false);
                fitBitmapToRect(board);
            }
        } else {
            // 对白板进行适应屏幕尺寸的缩放操作
            board.setShouldRedrawFalse();
            // A size change or a shouldRedraw flag stores the new canvas size, then clamps the
            // offsets, and refits when clampOffset returns false.
            if (oldRect == null) {
                // A copy is stored so the board never shares the caller's Rect; later size changes
                // update that copy in place.
                oldRect = new Rect(rect);
            } else {
                oldRect.set(rect);
            }
            board.setRect(oldRect);
            if (!clampOffset(board)) {
                fitBitmapToRect(board);
            }
        }

        if (sampleMode == 0) {
            // Rotation is applied first, then scale, then translation, so the offsets are in
            // canvas pixels; example: scale 0.5 with offset (10,20) puts the 1280-wide bitmap at x
            // from 10 to 650.
            matrix.postScale(board.getScale(), board.getScale());
            matrix.postTranslate(board.getOffsetX(), board.getOffsetY());
            board.getBitmapPaint().setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, board.getBitmapPaint());
        } else {
            // Outside sampleMode 0 the bitmap is stretched into a destination rect, so the
            // rotation set on the matrix above is not applied in this branch.
            RectF dst = board.getRectF();
            // Offset (10,20), bitmap size 1280×720 and scale 0.5 give the destination (10, 20,
            // 650, 380).
            dst.set(board.getOffsetX(), board.getOffsetY(),
                    board.getOffsetX() + board.getBitmapWidth() * board.getScale(),
                    board.getOffsetY() + board.getBitmapHeight() * board.getScale());

            board.getBitmapPaint().setFilterBitmap(true);
            canvas.drawBitmap(bitmap, null, dst, board.getBitmapPaint());
        }
        // 白板上有触控数据则需补充绘制
        if(board.getWbGraphicsObj() != null ){
            // willDraw sets a graphics object when a stroke starts and drawed clears it, so this
            // overlay appears only while a stroke is being captured.
            drawPencilStroke(board, canvas, matrix, board.getBitmapPaint());
        }
    }

    private static boolean rectsIntersect(Rect a, Rect b) {
        // Strict comparisons mean rectangles that only share an edge do not count as intersecting.
        return a.right > b.left && b.right > a.left && a.bottom > b.top && b.bottom > a.top;
    }

    /**
     * Approximates a stroke by the bounding box of each segment, so a diagonal segment can hit an
     * erase square that lies near the line but not on it.
     */
    private boolean polylineIntersects(Point[] plist, Rect erasePath) {
        // A null stroke or one with fewer than two points never hits, so single-point strokes
        // cannot be selected this way.
        if (plist == null || plist.length <= 1) {
            return false;
        }
        for (int i = 0; i < plist.length - 1; i++) {
            // Example: segment (0,0)-(10,20) gives the box (0,0,10,20).
            Rect hit = new Rect(Math.min(plist[i].x, plist[i+1].x), Math.min(plist[i].y, plist[i+1].y),
                    Math.max(plist[i].x, plist[i+1].x), Math.max(plist[i].y, plist[i+1].y));
            if (rectsIntersect(hit, erasePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a bitmap-space point taken on the rotated display into the page's stored orientation,
     * using the unrotated bitmap size; drawed and selectGraphicsAt call it.
     */
    private static int[] toBoardCoordinates(WhiteBoard board, int x, int y) {
        int[] coordinate = new int[2];
        // Without a board or bitmap the result is (0, 0).
        if (board == null || board.getBitmap() == null) {
            return coordinate;
        }
        // Only exact values 0, ±90, ±180 and ±270 are mapped; any other angle, such as 450, falls
        // to the default and is returned unchanged.
        int degrees = board.getDegrees();
        switch (degrees) {
            case 0:
                coordinate[0] = x;
                coordinate[1] = y;
                break;
            // Example at 90 degrees with bitmap height 720: (100, 50) maps to (50, 620); -270 uses
            // the same formula.
            case 90:
                coordinate[0] = y;
                coordinate[1] = board.getBitmap().getHeight() - x;
                break;
            case 180:
                coordinate[0] = board.getBitmap().getWidth() - x;
                coordinate[1] = board.getBitmap().getHeight() - y;
                break;
            // 270 and -90 are the same turn, so both cases use the same formula: x = width − y, y
            // = x.
            case 270:
                coordinate[1] = x;
                coordinate[0] = board.getBitmap().getWidth() - y;
                break;
            case -90:
                coordinate[1] = x;
                coordinate[0] = board.getBitmap().getWidth() - y;
                break;
            case -180:
                coordinate[0] = board.getBitmap().getWidth() - x;
                coordinate[1] = board.getBitmap().getHeight() - y;
                break;
            case -270:
                coordinate[0] = y;
                coordinate[1] = board.getBitmap().getHeight() - x;
                break;
            default:
                coordinate[0] = x;
                coordinate[1] = y;
                break;
        }
        return coordinate;
    }

    /*
     * 将白板适应画布
     * <P>Description:移动、缩放白板</p>
     */
    private void fitBitmapToRect(WhiteBoard board) {
        // Sets the board's scale and offsets from its scale mode; nothing happens until a canvas
        // rect and bitmap both exist.
        if (board.getRect() == null || board.getBitmap() == null) {
            return;
        }
        // 原尺寸的缩放比例
        float widthRatio = board.getRect().width() / (float) board.getBitmapWidth();
        float heightRatio = board.getRect().height() / (float) board.getBitmapHeight();
        float finalScaleRatio;
        boolean isDragLeft = false;
        boolean isDragTop = false;
        boolean isDragRight = false;
        boolean isDragBottom = false;

        // Modes: 2 fits width, 4 fits height, 3 and 0 fit the whole page, and any other value
        // fills the canvas. Example with a 1000×1000 rect and a 2000×1000 bitmap: mode 3 gives
        // scale 0.5 and offset (0, 250); mode 4 gives scale 1.0 and offset (−500, 0).
        int scaleMode = board.getScaleMode();
        Log.d("fitBitmapForRect", "scaleMode" + scaleMode);
        // Modes 2 and 4 allow horizontal dragging only.
        if (scaleMode == 2) {
            if (widthRatio < heightRatio) {
                alignMode = 0;
            } else {
                alignMode = 1;
            }
            setDragDirection(board, true, false, true, false);
            board.setScale(widthRatio);
        } else if (scaleMode == 4) {
            // alignMode is set here and read below: 1 pins the page to the top instead of
            // centering it vertically.
            if (widthRatio > heightRatio) {
                alignMode = 0;
            } else {
                alignMode = 1;
            }
            setDragDirection(board, true, false, true, false);
            board.setScale(heightRatio);
        } else {
            // Mode 3 always centers vertically; modes 0 and 1 leave alignMode at whatever the last
            // call set, on any board.
            if (scaleMode == 3) {
                finalScaleRatio = Math.min(widthRatio, heightRatio);
                alignMode = 0;
            } else if (scaleMode == 0 ? widthRatio > heightRatio : widthRatio < heightRatio) {
                // 模式0取较小比例，其他模式取较大比例
                isDragTop = true;
                // Taking heightRatio means the width overflows in fill modes, so horizontal
                // dragging is allowed; the next branch is the mirror case.
                isDragBottom = true;
                finalScaleRatio = heightRatio;
            } else {
                isDragLeft = true;
                isDragRight = true;
                finalScaleRatio = widthRatio;
            }
            board.setScale(finalScaleRatio);
            setDragDirection(board, isDragLeft, isDragTop, isDragRight, isDragBottom);
        }
        // The cast happens before the division by 2, so an odd scaled width rounds down; 2000 ×
        // 0.5 gives 1000, 500 after halving.
        board.setOffsetX(board.getRect().centerX() - (int) (board.getBitmapWidth() * board.getScale()) / 2);

        if (alignMode == 0) {
            board.setOffsetY(board.getRect().centerY() - (int) (board.getBitmapHeight() * board
                    .getScale()) / 2);
        } else {
            board.setOffsetY(0);
        }
    }

    /*
     * 判断当前点是否在图片上
     */
    private static boolean isPointInBitmap(WhiteBoard board, int pointX, int pointY) {
        // pointX and pointY are already relative to the bitmap's top-left on screen, and both
        // edges are inclusive, so a point exactly at the scaled width still counts as on the
        // bitmap.
        return !(pointX < 0 || pointY < 0
                || pointX > (board.getBitmapWidth() * board.getScale()) ||
                pointY > (board.getBitmapHeight() * board.getScale()));
    }

    /*
     * 创建空白的白板图片
     */
    private Bitmap createBlankBitmap(WhiteBoard board) {
        // Without a positive page size the blank page is 1280×720.
        int width = 1280;
        int height = 720;
        int backgroundColor;
        backgroundColor = board.getWhiteBoardBackgroundColor();

        boolean isUnSupportTypeForBg = false;
        WbData.WBPageData pageData = board.getWbPageData();
        if (pageData != null) {
            if (pageData.pageSize.cx > 0 && pageData.pageSize.cy > 0) {
                // Dividing by inSampleSize keeps a blank page the same size a sampled background
                // would have; page 2560×1440 at inSampleSize 2 gives 1280×720.
                width = (int) (pageData.pageSize.cx / board.getInSampleSize());
                height = (int) (pageData.pageSize.cy / board.getInSampleSize());
            }
            WBGraphics.WBPictureGraphics bgGraphics = pageData.bgGraphics;
            if (bgGraphics != null) {
                String bgFileName = bgGraphics.fileName;
                // An unsupported background file still gets a blank page, marked with the
                // unsupported-format label.
                if (!FileShareUtils.isSupportImageType(bgFileName)) {
                    isUnSupportTypeForBg = true;
                }
            }
        }
        // Bitmap.createBitmap returns a mutable bitmap, so page graphics can later be drawn into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // The board's preCanvas stays bound to this bitmap afterwards; drawGraphicOnBitmap rebinds
        // it before each use.
        Canvas backgroundCanvas = board.getPreCanvas();
        backgroundCanvas.setBitmap(bitmap);
        backgroundCanvas.drawColor(backgroundColor);
        if (isUnSupportTypeForBg) {
            drawUnsupportedFormat(board, backgroundCanvas, bitmap);
        }
        return bitmap;
    }

    /*
     * 鼠标选择到的画笔点
     * @param fx 告知model层需要删除画笔涂鸦的点x坐标
     * @param fy 告知model层需要删除画笔涂鸦的点y坐标
     */
    private void selectGraphicsAt(WhiteBoard board, int fx, int fy) {
        // Eraser hit test at a bitmap point; the page data must exist, and each point-based object
        // near the point is removed through the listener.
        List<Long> ids = new ArrayList<>();
        // Objects that are not point graphics are never erased here.
        for (WBGraphics.WBGraphicsObj obj : board.getWbPageData().graphicsobjList) {
            if (!(obj instanceof WBGraphics.WBPointGraphics)) {
                continue;
            } else {

                // The hit point is brought into the page's stored orientation so it lines up with
                // the stored object points.
                int[] scale = toBoardCoordinates(board, fx, fy);
                int x = scale[0];
                int y = scale[1];

                WBGraphics.WBPointGraphics point = (WBGraphics.WBPointGraphics) obj;
                //计算误差点坐标
                int width = ScreenUtils.getScreenRealShortSideLength(MeetingModule.getInstance().getContext()) / 50;
                // The tolerance square's half-width is the screen's short side divided by 50; a
                // 1080-pixel side gives 21, so a 42×42 square around the point.
                Rect errorRect = new Rect(x - width, y - width, x + width, y + width);

                // Pencil strokes are tested segment by segment; other point shapes are tested only
                // by the bounding box of all their points.
                if (obj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue() ||
                        obj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_MASKPENCIL.getValue()) {
                    if (polylineIntersects(point.point, errorRect)) {
                        ids.add(obj.id);
                    }
                } else {
                    Point[] lists = point.point;
                    int minX = Integer.MAX_VALUE;
                    int minY = Integer.MAX_VALUE;
                    int maxX = 0;
                    int maxY = 0;
                    for (Point list : lists) {
                        minX = Math.min(minX, list.x);
                        minY = Math.min(minY, list.y);

                        maxX = Math.max(maxX, list.x);
                        maxY = Math.max(maxY, list.y);
                    }
                    // Example: points (10,5) and (40,30) give the box (10,5,40,30).
                    Rect rect = new Rect(minX, minY, maxX, maxY);
                    if (rectsIntersect(errorRect, rect)) {
                        ids.add(obj.id);
                    }
                }
            }
        }
        // The call is made only when something was hit, and all hits go in one batch.
        if (ids.size() > 0 && listener != null) {
            listener.removeWbObjects(board.getId(), board.getCurrentPage(), ids, true);
        }
    }


    /*
     * 重新渲染白板(包括html、图片、涂鸦信息)，并将渲染后的背景显示出来
     * @param needMove 是否需要移动、缩放白板
     */
    private void renderBoard(WhiteBoard board, boolean needMove) {
        // The lock keeps onDraw from reading the bitmap, scale or offsets while they are being
        // rebuilt.
        synchronized (board.lock) {
            Bitmap bitmap;
            // While drawFlag is set, the refresh that each drawGraphic call below triggers returns
            // at once in scheduleRedraw instead of queuing another render.
            board.drawFlag = true;
            board.release(false);

            WbData.WBPageData pageData = board.getWbPageData();
            // Source order: the board's local file first, then a supported background image when
            // the page size is known, else a blank page.
            if(board.getLocalPath() != null){
                String pptFilePath = board.getLocalPath();
                bitmap = decodeBitmap(pptFilePath);
            }else if (pageData != null && pageData.bgGraphics != null && FileShareUtils
                    .isSupportImageType(pageData.bgGraphics.fileName)) {
                // 白板背景存在且存在页图信息
                if (pageData.pageSize.cx > 0 && pageData.pageSize.cy > 0) {
                    // 获取本地文件夹路径
                    String rootFolderPath = WhiteBoardModel.getWhiteBoardFolderPath();
                    // The background's path is the whiteboard folder, then the converted document
                    // file guid as a directory, then the background file name.
                    String pptFilePath = rootFolderPath + FileShareUtils.changeFileGuidForPath(
                            board.getPwbData().document.fileGuid) + File.separator + pageData.bgGraphics.fileName;
                    bitmap = decodeBitmap(pptFilePath);
                } else {
                    bitmap = createBlankBitmap(board);
                }

            } else {
                bitmap = createBlankBitmap(board);
            }

            // A failed decode stores null here; the graphics loop then draws nothing, and
            // fitBitmapToRect returns early.
            board.setBitmap(bitmap);
            // Sizes must follow the rotation before fitting, since fitBitmapToRect reads the
            // stored width and height.
            updateBitmapSize(board);
            // Graphics are drawn in array order, so later objects cover earlier ones.
            if (pageData != null) {
                for (WBGraphics.WBGraphicsObj obj : pageData.graphicsobjList) {
                    drawGraphic(board, obj);
                }
            }

            // 是否需要适应屏幕尺寸
            if (needMove) {
                // Without needMove the previous scale and offsets are kept for the new bitmap.
                fitBitmapToRect(board);
            }
            // drawFlag is cleared before notifying the listener, so a redraw it requests can be
            // scheduled.
            board.drawFlag = false;

            // 通知页面更新白板画面
            if (listener != null) {
                listener.showWb(board);
            }
        }
    }

    /*
     * 判断当前白板是否是空白文档,即文档的fileName和filextName均为空
     */
    private boolean isBlankDocument(WhiteBoard board) {
        // Null-safe at every level; any missing link returns false.
        return board != null && board.getPwbData() != null
                && (board.getPwbData().document != null)
                && (board.getPwbData().document.fileName == null)
                && (board.getPwbData().document.filextName == null);
    }

    /*
     * 根据旋转角度更新白板bitmap的宽高
     */
    private void updateBitmapSize(WhiteBoard board) {
        // Stores the visible width and height; a 1280×720 bitmap at 90 or −90 degrees is stored as
        // 720×1280.
        Bitmap bitmap = board.getBitmap();
        if (bitmap == null) {
            return;
        }
        int bWidth;
        int bHeight;
        // abs(−90) % 180 is 90, so negative quarter turns also swap the sides.
        if (Math.abs(board.getDegrees()) % 180 == 0) {
            bWidth = bitmap.getWidth();
            bHeight = bitmap.getHeight();
        } else {
            bWidth = bitmap.getHeight();
            bHeight = bitmap.getWidth();
        }

        board.setBitmapWidth(bWidth);
        board.setBitmapHeight(bHeight);
    }

    /*
     * 校正白板的偏移量，保证白板正常的显示，不足边缘部分的白板补全白色，周围多余的黑边去除
     */
    private boolean clampOffset(WhiteBoard board) {
        // A scale within 1e-6 of 1 is refitted before clamping; the return value tells drawBoard
        // whether it should refit afterwards.
        if (Math.abs(board.getScale() - 1.0f) <= 1e-6) {
            fitBitmapToRect(board);
        }
        // Needs the canvas rect stored by drawBoard, which calls this only after setRect.
        int canvasWidth = board.getRect().width();
        int canvasHeight = board.getRect().height();

        float bWidth = board.getBitmapWidth() * board.getScale();
        float bHeight = board.getBitmapHeight() * board.getScale();

        // 如果白板的实际大小小于画布大小，则直接返回，不重新适应画布尺寸
        if (bWidth <= canvasWidth && bHeight <= canvasHeight) {
            // A page that fits entirely returns false, and drawBoard then refits and recenters it.
            return false;
        }

        // 宽高互换后白板尺寸不超出画布时,不校正偏移
		if (board.getScaleMode() == 3 ||
                board.getScaleMode() == 0) {
			// In modes 3 and 0, a page that would fit with width and height swapped is also sent
			// back for a refit.
			if (bHeight <= canvasWidth &&
                    bWidth <= canvasHeight) {
				return false;
			}
		}

        // In mode 2, a scaled height within 2 pixels of the canvas width is also sent back for a
        // refit.
        if (board.getScaleMode() == 2 &&
                Math.abs(bHeight - canvasWidth) < 2f) {
			return false;
		}

        // On each axis a smaller page is centered; a larger page's offset is kept between canvas
        // size minus page size and 0, so no gap shows at either edge.
        if (canvasWidth > bWidth) {
            board.setOffsetX((int) ((canvasWidth - bWidth) / 2f));
        } else {
            // 需要保证白板的图片填充满画布
            if (board.getOffsetX() > 0) {
                // Example: canvas 1000 wide and page 1500 wide allow offsets from −500 to 0, so
                // 100 becomes 0 and −700 becomes −500.
                board.setOffsetX(0);
            } else if (board.getOffsetX() < (canvasWidth - bWidth)) {
                board.setOffsetX((int) (canvasWidth - bWidth));
            }
        }

        if (canvasHeight > bHeight) {
            board.setOffsetY((int) ((canvasHeight - bHeight) / 2f));
        } else {
            if (board.getOffsetY() > 0) {
                board.setOffsetY(0);
            } else if (board.getOffsetY() < (canvasHeight - bHeight)) {
                board.setOffsetY((int) (canvasHeight - bHeight));
            } else {
                // An offset already in range also returns true; the vertical branches all return
                // true, so a page larger than the canvas is never refitted.
                return true;
            }
        }
        return true;
    }


    /**
     * Finds the first picture graphic in the document with the given file guid, removes it from
     * its page, and returns its id, or −1 when none matches.
     */
    long checkFileUsage(WhiteBoard board, String fileGuid) {
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            List<WBGraphics.WBGraphicsObj> orignalList = Arrays.asList(page.graphicsobjList);
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before
            // removing.
            List<WBGraphics.WBGraphicsObj> graphicsList = new ArrayList<>(orignalList);
            WBGraphics.WBGraphicsObj found = null;
            for (WBGraphics.WBGraphicsObj obj : graphicsList) {
                if (obj instanceof WBGraphics.WBPictureGraphics) {
                    // Every picture graphic reached here must have a non-null fileGuid, since
                    // equals is called on it.
                    if (((WBGraphics.WBPictureGraphics) obj).fileGuid.equals(fileGuid)) {
                        found = obj;
                        break;
                    }
                }
            }
            if (found != null) {
                graphicsList.remove(found);
                // Replacing the page's array is what makes the removal visible to later renders.
                page.graphicsobjList = graphicsList.toArray(new WBGraphics.WBGraphicsObj[graphicsList.size()]);
                return found.id;
            }
        }
        return -1L;
    }

    void setDegreesAndRefresh(WhiteBoard board, int inDegrees) {
        // Only degrees and the visible size change here; scale and offsets stay until the next fit
        // or clamp.
        board.setDegrees(inDegrees);
        updateBitmapSize(board);

        // The listener only redisplays the current bitmap; nothing is re-rendered.
        if (listener != null) {
            listener.showWb(board);
        }
    }

    void removeGraphicById(WhiteBoard board, int pageIndex, long id) {
        // Only the first page with the index is searched, and only the first object with the id is
        // removed.
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            if (page.pageIndex == pageIndex) {
                List<WBGraphics.WBGraphicsObj> orignalList = Arrays.asList(page.graphicsobjList);
                List<WBGraphics.WBGraphicsObj> graphicsList = new ArrayList<>(orignalList);

                WBGraphics.WBGraphicsObj toRemove = null;
                for (WBGraphics.WBGraphicsObj obj : graphicsList) {
                    if (obj.id == id) {
                        toRemove = obj;
                        break;
                    }
                }
                graphicsList.remove(toRemove);
                page.graphicsobjList =  graphicsList.toArray(new WBGraphics.WBGraphicsObj[graphicsList.size()]);
                break;
            }
        }
    }

    void addGraphicToPage(WhiteBoard board, int pageIndex, WBGraphics.WBGraphicsObj graphicsObj) {
        // Only the first page with a matching index receives the object.
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            if (page.pageIndex == pageIndex) {
                // 对画笔的点坐标进行缩放处理
                if (Math.abs(board.getInSampleSize() - 1.0) > 1e-6) {
                    // When inSampleSize is not 1 the object must be a point graphic; its Point
                    // instances are divided in place, so (400,300) becomes (200,150) at
                    // inSampleSize 2.
                    WBGraphics.WBPointGraphics pointGraphics = (WBGraphics.WBPointGraphics) graphicsObj;
                    for (Point point : pointGraphics.point) {
                        point.x = (int) (point.x / board.getInSampleSize());
                        point.y = (int) (point.y / board.getInSampleSize());
                    }
                }

                // The object is appended last and so is drawn above the existing graphics.
                List<WBGraphics.WBGraphicsObj> orignalList = Arrays.asList(page.graphicsobjList);
                List<WBGraphics.WBGraphicsObj> graphicsList = new ArrayList<>(orignalList);
                graphicsList.add(graphicsObj);
                page.graphicsobjList =  graphicsList.toArray(new WBGraphics.WBGraphicsObj[graphicsList.size()]);
                break;
            }
        }
    }

    void setPageBackground(WhiteBoard board, int pageIndex, WBGraphics.WBPictureGraphics pictureGraphics) {
        // The background is only stored; it shows after the next render.
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            if (page.pageIndex == pageIndex) {
                page.bgGraphics = pictureGraphics;
                break;
            }
        }
    }

    void removeGraphicsByIds(WhiteBoard board, int inPageIndex, List<Long> ids) {
        WbData.WBPageData inPage = null;
        // An unknown page index makes the method do nothing.
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            if (page.pageIndex == inPageIndex) {
                inPage = page;
                break;
            }
        }

        if (inPage == null) {
            return;
        }

        // sort the array for binarySearch
        Collections.sort(ids);
        // Collections.binarySearch needs a sorted list, so the line above sorts the caller's list
        // in place. Each object whose id is in the list is dropped, including several objects
        // sharing one id.
        List<WBGraphics.WBGraphicsObj> newList = new LinkedList<>();
        for (WBGraphics.WBGraphicsObj graphicsObj : inPage.graphicsobjList) {
            // A negative result means the id is not in the list, so the object is kept.
            int result = Collections.binarySearch(ids, graphicsObj.id);
            if (result < 0) {
                newList.add(graphicsObj);
            }
        }
        inPage.graphicsobjList = newList.toArray(new WBGraphics.WBGraphicsObj[newList.size()]);
    }

    /**
     * 根据当前白板页底图的真实大小调整采样比例
     * <P>Description:按sampleMode计算图片的缩放倍数,并使画笔坐标适应新的比例。</p>
     *
     * @param bd 白板对象
     * @param inPageIndex 白板页码
     * @param pictureGraphics 底图图像对象
     */
    void adjustSampleForPicture(WhiteBoard bd, long inPageIndex, WBGraphics.WBPictureGraphics pictureGraphics) {
        // Checks the background image's real width against the page width, resamples it the same
        // way decodeBitmap will, and rescales every point graphic on the page to match.
        WbData.WBPageData inPage = null;
        for (WbData.WBPageData page : bd.getPwbData().document.pageVector) {
            if (page.pageIndex == inPageIndex) {
                inPage = page;
                break;
            }
        }
        // 图片解码缩放比例，默认显示大小和原图一样大
        int sampleSizeForDecode = 1;
        // 获取文件类型
        int fileType = FileShareUtils.isSupportFileType(pictureGraphics.fileName);
        // isSupportFileType returns 0 for an unsupported type, and such files leave the page
        // untouched.
        boolean isSupportImageType = fileType != 0;
        // 底图和背景存在且存在页图信息，是支持的文件类型
        if (inPage == null || !isSupportImageType ||
                inPage.pageSize.cx <= 0 || inPage.pageSize.cy <= 0) {
            return;
        }
        // inJustDecodeBounds fills only outWidth and outHeight, so the image is never loaded here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只获取图片尺寸大小,不读入内存
        options.inJustDecodeBounds = true;
        // 获取本地文件夹路径
        String rootFolderPath = WhiteBoardModel.getWhiteBoardFolderPath();
        String pptFilePath = rootFolderPath + FileShareUtils.changeFileGuidForPath(
                pictureGraphics.fileGuid) + "/" + pictureGraphics.fileName;
        BitmapFactory.decodeFile(pptFilePath, options);

        // A width that equals the page width, or an unreadable file (outWidth 0 or less), changes
        // nothing.
        if (options.outWidth > 0 && options.outWidth != inPage.pageSize.cx) {
            // Points already divided by an earlier inSampleSize above 1 are first multiplied back
            // to page units; truncation means 801 divided by 4 comes back as 800.
            if(bd.getInSampleSize() > 1.0){
                for (WBGraphics.WBGraphicsObj graphicsObj : inPage.graphicsobjList) {
                    if(graphicsObj instanceof WBGraphics.WBPointGraphics){
                        Point[] point = ((WBGraphics.WBPointGraphics) graphicsObj).point;
                        if(point != null){
                            for (Point points : point) {
                                points.x = (int) (points.x * bd.getInSampleSize());
                                points.y = (int) (points.y *bd.getInSampleSize());
                            }
                        }
                    }
                }
            }


            // 为了提升图片的清晰度以及效率,计算缩放系数
            if (sampleMode == 0) {
                // The sample size follows the same sampleMode rule as decodeBitmap, so the ratio
                // computed below matches the bitmap that will actually be decoded.
                sampleSizeForDecode = FileShareUtils.calculateSampleForMemory(
                        options.outWidth, options.outHeight);
            } else {
                // 以屏幕分辨率来计算缩放倍数
                sampleSizeForDecode = FileShareUtils.calculateSampleForScreen(
                        options.outWidth, options.outHeight);
            }
            // 获取计算采样率以及边界处理之后的采样宽高与白板页显示页图的原始宽高比例
            int decodeWidth = options.outWidth / sampleSizeForDecode;
            if (options.outWidth <= 0) {
                return;
            }
            // Example: page width 3840, image width 1920 and sample size 2 give decodeWidth 960,
            // so inSampleSize becomes 4.0.
            bd.setInSampleSize((double) inPage.pageSize.cx / decodeWidth);
            // 画笔坐标点适应缩放比例
            WBGraphics.WBGraphicsObj[] objects = inPage.graphicsobjList;
            // Each point is then divided by the new ratio and truncated; at 4.0, (800,400) becomes
            // (200,100).
            if(objects != null && !(objects.length <= 0)){
                for (WBGraphics.WBGraphicsObj graphicsObj : objects) {
                    if(graphicsObj instanceof WBGraphics.WBPointGraphics){
                        Point[] point = ((WBGraphics.WBPointGraphics) graphicsObj).point;
                        if(point != null){
                            for (Point points : point) {
                                points.x = (int) (points.x / bd.getInSampleSize());
                                points.y = (int) (points.y/bd.getInSampleSize());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws into the board's current bitmap and then asks for a refresh.
     */
    void drawGraphic(WhiteBoard board, WBGraphics.WBGraphicsObj graphicsObj) {
        drawGraphicAndRefresh(board, graphicsObj, false);
    }

    /**
     * 将单个涂鸦对象绘制到白板Bitmap上
     *
     * @param bd         白板对象
     * @param graphicsObj 需要绘制的涂鸦对象
     * @param wbBitmap   绘制目标位图
     */
    void drawGraphicOnBitmap(WhiteBoard bd, WBGraphics.WBGraphicsObj graphicsObj, final Bitmap wbBitmap) {
        // A null object or bitmap draws nothing, and so does a point graphic without points.
        if (graphicsObj == null || wbBitmap == null) {
            return;
        }

        // 点数据为空时不绘制
        if (graphicsObj instanceof WBGraphics.WBPointGraphics) {
            if (((WBGraphics.WBPointGraphics) graphicsObj).point == null) {
                return;
            }
        }

        Canvas canvas = bd.getPreCanvas();
        // The target bitmap must be mutable; createBlankBitmap and decodeBitmap both produce
        // mutable ones, and the canvas stays bound to this bitmap afterwards.
        canvas.setBitmap(wbBitmap);
        Paint paint = bd.getGraphicsPaint();
        // Each object type is cast to its own graphics class. In isX6Mode the line-type branches
        // use overloads that also take the board and return at once; any type not listed draws
        // nothing.
        if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_BEELINE.getValue()) {
            if (PlatformFeatures.isX6Mode()) {
                BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj, bd);
                return;
            }
            BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_ARROW.getValue()) {
            BitmapUtils.drawArrow(canvas, paint, (WBGraphics.WBArrowGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL.getValue()) {
            if (PlatformFeatures.isX6Mode()) {
                BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj, bd);
                return;
            }

            BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_MASKPENCIL.getValue()) {
            if (PlatformFeatures.isX6Mode()) {
                // The mask pencil passes 127 as an extra argument in both modes.
                BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj,
                        127, bd);
                return;
            }
            BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj, 127);

        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_RECT.getValue()) {
            BitmapUtils.drawRect(canvas, paint, (WBGraphics.WBRectGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_ELLIPSE.getValue()) {
            BitmapUtils.drawEllipse(canvas, paint, (WBGraphics.WBEllipseGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_ROUNDRECT.getValue()) {
            BitmapUtils.drawRoundRect(canvas, paint, (WBGraphics.WBRoundRectGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_PIC.getValue()) {
            BitmapUtils.drawPicture(canvas, paint, (WBGraphics.WBPictureGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_LINE.getValue()) {
            if (PlatformFeatures.isX6Mode()) {
                BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj, bd);
                return;
            }
            BitmapUtils.drawLine(canvas, paint, (WBGraphics.WBLineGraphics) graphicsObj);
        } else if (graphicsObj.objType == WBGraphics.WBObjectType.WB_OBJECT_TYPE_TEXT.getValue()) {
            // Text uses the board's text paint rather than the graphics paint.
            BitmapUtils.drawText(canvas, bd.getTextPaint(), (WBGraphics.WBTextGraphics) graphicsObj);
        }
    }

    void drawGraphicAndRefresh(WhiteBoard board, WBGraphics.WBGraphicsObj graphicsObj, boolean isKeepScale) {
        // Draws into the board's bitmap right away, then the refresh below renders the page again.
        drawGraphicOnBitmap(board, graphicsObj, board.getBitmap());
        // Outside renderBoard this queues a full render 200 ms later with needMove true, which
        // refits scale and offsets; inside renderBoard drawFlag drops the request.
        if (listener != null) {
            refreshBoard(board, true);
        }
    }

    /*
     * 触控态画笔刷新操作，根据当前画笔的状态做不同处理
     */
    public void updateRedrawState(WhiteBoard board, boolean finished) {
        // Clears redrawPending only when touch is enabled, the stroke is finished, the board is
        // active and points were captured, so the next onDraw skips the delayed layer sync. The
        // board's point list must not be null.
        if (touchMode != 0 && finished && board.isActive() && board.getPointList().size() > 0) {
            redrawPending = false;
        }
    }


    /*
     * 请求绘制白板，绘制前先刷新触控态的画笔
     */
    void scheduleRedraw(final WhiteBoard board, final boolean needMove, final boolean finished) {
        // Requests are merged: while drawFlag is set by a pending or running render, more calls
        // return without posting.
        synchronized (board.lock) {
            if (board.drawFlag) {
                return;
            }
            board.drawFlag = true;
            // The render runs on the listener's handler 200 ms later, and renderBoard clears
            // drawFlag when it finishes.
            listener.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // updateRedrawState runs before the render so redrawPending is already set
                    // when the resulting onDraw reads it.
                    updateRedrawState(board, finished);
                    renderBoard(board, needMove);
                }
            }, 200);
        }
    }

    void replaceGraphic(WhiteBoard board, int pageIndex, WBGraphics.WBGraphicsObj graphicsObj) {
        for (WbData.WBPageData page : board.getPwbData().document.pageVector) {
            if (page.pageIndex == pageIndex) {
                List<WBGraphics.WBGraphicsObj> orignalList = Arrays.asList(page.graphicsobjList);
                List<WBGraphics.WBGraphicsObj> graphicsList = new ArrayList<>(orignalList);
                // Only the first object with the same id is replaced; without a match the page is
                // left unchanged.
                int target = -1;
                for (int i = 0; i < graphicsList.size(); i++) {
                    if (graphicsList.get(i).id == graphicsObj.id) {
                        target = i;
                        break;
                    }
                }
                if(target >= 0){
                    graphicsList.set(target, graphicsObj);
                    page.graphicsobjList = graphicsList.toArray(new WBGraphics.WBGraphicsObj[graphicsList.size()]);
                }
                break;
            }
        }
    }

    void refreshBoard(WhiteBoard board, boolean needMove) {
        // Refresh requests never count as a finished stroke, so they never clear redrawPending.
        scheduleRedraw(board, needMove, false);
    }


    @Override
    public void beforeNextDrawOnTouch(int yes) {
        // While touchMode is 0 onTouch ignores every event; onDraw sets it back to 1.
        touchMode = yes;
    }

    @Override
    public void checkActivationTouchCannelHardware() {
        // The share model is looked up by its key and may be null.
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().getModel("SHARE_MODEL");
        if (shareModel != null) {
            // Applies only when the active shared item is a whiteboard and isX6Mode is on.
            boolean isTouchHarewareMode = shareModel.getActiveShareBean() != null
                    && shareModel.getActiveShareBean() instanceof WhiteBoard
                    && PlatformFeatures.isX6Mode();
            if (isTouchHarewareMode) {
                WhiteBoard board = (WhiteBoard) shareModel.getActiveShareBean();
                // The cancel runs only when a stroke has points pending.
                if (board.getPointList().size() > 0) {
                    onTouchCannelHardware(board);
                }
            }
        }
    }

    @Override
    public void cleanMarks(WhiteBoard board) {
    }

    /**
     * Builds a separate bitmap from the same sources as renderBoard, with every page graphic drawn
     * in. It does not store the bitmap on the board, take the lock or fit anything, and the
     * board's preCanvas stays bound to the returned bitmap.
     */
    @Override
    public Bitmap createBitmapByWb(final WhiteBoard board) {
        Bitmap bitmap;
        WbData.WBPageData pageData = board.getWbPageData();
        if (board.getLocalPath() == null) {
            if (pageData != null) {
                WBGraphics.WBPictureGraphics bgGraphics = pageData.bgGraphics;
                if (bgGraphics != null && FileShareUtils.isSupportImageType(bgGraphics.fileName)) {
                    if (pageData.pageSize.cx > 0 && pageData.pageSize.cy > 0) {
                        String path = WhiteBoardModel.getWhiteBoardFolderPath()
                                + FileShareUtils.changeFileGuidForPath(board.getPwbData().document.fileGuid)
                                + File.separator + pageData.bgGraphics.fileName;
                        bitmap = decodeBitmap(path);
                    } else {
                        bitmap = createBlankBitmap(board);
                    }
                } else {
                    bitmap = createBlankBitmap(board);
                }
            } else {
                bitmap = createBlankBitmap(board);
            }
        } else {
            bitmap = decodeBitmap(board.getLocalPath());
        }

        // When decoding fails the bitmap is null, each draw call returns early, and null is
        // returned.
        if (pageData != null) {
            for (WBGraphics.WBGraphicsObj obj : pageData.graphicsobjList) {
                drawGraphicOnBitmap(board, obj, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void drawed(WhiteBoard board, int action, boolean finished) {
        // Only a finished pencil (7) or mask pencil (8) stroke is kept; every call clears the
        // stroke state at the end either way.
        if (finished &&
                (action == 7 || action == 8)) {
            // No object exists when the stroke started outside the bitmap, so nothing is sent.
            if (board.getWbGraphicsObj() != null) {
                boolean isInSampleChanged = Math.abs(board.getInSampleSize() - 1) > 1e-6;

                if (board.getDegrees() != 0 || isInSampleChanged){
                    for (Point p : board.getPointList()){
                        // Points are unrotated first, then scaled up to page units; at 0 degrees
                        // and inSampleSize 2, (150,80) becomes (300,160).
                        if (board.getDegrees() != 0) {
                            int[] ordinates = WhiteBoardPainter.toBoardCoordinates(board, p.x, p.y);
                            p.x = ordinates[0];
                            p.y = ordinates[1];
                        }

                        if (isInSampleChanged) {
                            p.x = (int) (p.x * board.getInSampleSize());
                            p.y = (int) (p.y * board.getInSampleSize());
                        }
                    }
                }
                // The stroke's point array is built from the same Point objects the list holds;
                // clearing the list below does not empty the array.
                WBGraphics.WBLineGraphics lineGraphics = (WBGraphics.WBLineGraphics) board.getWbGraphicsObj();
                List<Point> arrayList = board.getPointList();
                lineGraphics.point = arrayList.toArray(new Point[arrayList.size()]);

                // The last argument passed to the listener is always true here.
                if (listener != null) {
                    listener.addWbObject(board.getId(), board.getCurrentPage(), board.getWbGraphicsObj(), true);
                }
            }
        }
        // The stroke object and points are dropped even when nothing was sent, so a later move
        // adds nothing until willDraw starts a new stroke.
        board.setWbGraphicsObj(null);
        board.pointListClear();
    }

    @Override
    public void drawing(WhiteBoard board, int action, int pointX, int pointY) {
        // 计算触摸事件在白板上的坐标
        int destPointX = pointX -board.getOffsetX();
        // Screen to bitmap: subtract the offsets, check the point is on the scaled bitmap, then
        // divide by scale; offset (100,50), scale 0.5 and touch (300,250) give (200,200), then
        // (400,400).
        int destPointY = pointY -board.getOffsetY();

        // 触摸点不在白板图片上时忽略
        if (board.getBitmap() == null || !isPointInBitmap(board, destPointX, destPointY)) {
            // Points off the bitmap are dropped without redisplay, so a stroke that leaves the
            // page just stops gaining points.
            return;
        }
        destPointX = (int) ((destPointX) / board.getScale());
        destPointY = (int) ((destPointY) / board.getScale());

        switch (action) {
            // Action 2 erases at every move point, not only at the first touch.
            case 2:
                // 搜寻画笔
                selectGraphicsAt(board, destPointX, destPointY);
                break;
            case 7:
            case 8:
                // Points are added only after willDraw created a stroke object for this touch.
                if (board.getWbGraphicsObj() == null) {
                    return;
                }
                Point p = new Point(destPointX, destPointY);
                board.getPointList().add(p);
                break;
            default:
                break;
        }
        // Each point taken redisplays the board so drawBoard can draw the growing stroke overlay.
        if (listener != null) {
            listener.showWb(board);
        }
    }

    @Override
    public boolean hasMarkWbRights(WhiteBoard wb) {
        return listener.hasMarkWbRights(wb);
    }

    @Override
    public int nextPage(long wbId) {
        return listener.nextPage(wbId);
    }

    @Override
    public void onDetachedFromWindow() {
        // Flushes the native paint layer when the view leaves the window on the isX6Platform
        // platform.
        if (PlatformFeatures.isX6Platform()) {
            PaintNative.getInstance().syncLayer();
        }
    }

    @Override
    public void onDraw(final WhiteBoard board, Canvas canvas, Matrix matrix, Rect rect) {
        // A null board does nothing; touchMode and redrawPending stay as they were.
        if (board == null) {
            return;
        }

        // The lock keeps this frame from drawing while renderBoard rebuilds the bitmap, scale or
        // offsets.
        synchronized (board.lock) {
            // 记录当前画布
            if (board.getCanvas() != canvas) {
                // The canvas is kept because scaleIsOverLimited reads its maximum bitmap size.
                board.setCanvas(canvas);
            }

            // Without a bitmap this frame draws nothing; a render is posted to the listener's
            // handler, fitting the page unless isX6Only.
            if (board.getBitmap() == null) {
                // 位图尚未创建时先渲染白板
                listener.handler.post(() -> renderBoard(board, !PlatformFeatures.isX6Only()));
            } else {
                // 绘制渲染后的页图和涂鸦
                drawBoard(board, matrix, rect);
            }
        }

        // On the isX6Platform platform with redrawPending, touch is enabled only after the native
        // layer syncs 100 ms later; otherwise it is enabled at once.
        if (PlatformFeatures.isX6Platform() && redrawPending) {
            // new Handler() binds to the calling thread's Looper, so onDraw must run on a thread
            // that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PaintNative.getInstance().syncLayer();
                    touchMode = 1;
                }
            }, 100);
        } else {
            touchMode = 1;
        }
        // Set again after each frame, so updateRedrawState's clearing lasts only until the next
        // onDraw.
        redrawPending = true;
    }


    /*
     * 触控态涂鸦 -x6
     */
    @Override
    public void onTouch(WhiteBoard board, MotionEvent event, int type, int inColor, int pointWidth) {
        // touchMode is 0 until the first onDraw and after a cancel, so early touches are ignored.
        if (touchMode == 0) {
            return;
        }

        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:          //按下

                // The width is narrowed to a byte, so a value above 127 wraps; 200 becomes −56.
                willDraw(board, type, inColor, (byte) pointWidth, (int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_MOVE:          //移动

                drawing(board, type, (int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_UP:            //抬起

                // Only ACTION_UP ends a stroke; other actions, cancel included, reach the default
                // case and leave it pending.
                drawed(board, type, true);
                break;

            default:
                break;
        }
    }

    /*  通知x6设备进行清除画笔动作
     */
    @Override
    public void onTouchCannelHardware(WhiteBoard bd) {
        // Touch is disabled first, so no new points are added while the layer syncs and the list
        // is cleared; the stroke object itself is kept.
        beforeNextDrawOnTouch(0);
        PaintNative.getInstance().syncLayer();
        bd.pointListClear();
    }

    @Override
    public int pageFlipOver(WhiteBoard wb, int flipGraphic, int duration) {
        // Does nothing and always returns 0.
        return 0;
    }

    @Override
    public int previousPage(long wbId) {
        return listener.previousPage(wbId);
    }

    @Override
    public void rotateByAngle(WhiteBoard board, int deltaAngle) {
        // Only a sum of exactly 360 or −360 becomes 0; for example 270 + 270 stays 540.
        int angle = board.getDegrees() + deltaAngle;
        angle = Math.abs(angle) == 360 ? 0 : angle;
        setDegreesAndRefresh(board, angle);
        if (listener != null) {
            // A positive delta is sent to the listener as direction 0, while zero or negative is
            // sent as 1.
            int direction = deltaAngle > 0 ? 0
                    : 1;
            listener.rotateWb(board.getId(), direction);
        }
    }

    @Override
    public int saveWb(WhiteBoard board) {
        // Returns 0 when saved, −2 without the save permission, and −5 for a missing board, a
        // non-positive id, an empty title, a failed save or any exception.
        try {
            if (board != null && board.getId() > 0) {
                // 获取白板的主题
                String title = board.getTitle();
                if (title == null || title.length() < 1) {
                    return -5;
                }
                // 拥有保存白板权限
                IUserModelInner userModel = (IUserModelInner) getMeetingModule().
                        getModel("USER_MODEL");
                // A missing user model or local user throws, and the catch turns that into −5.
                if (!RolePermissionEngine.getInstance().hasPermissions(userModel.getLocalUser().getUserId(),
                        new RolePermission[]{RolePermission.SAVE_WHITEBOARD})) {
                    return -2;
                }

                String pageString;
                // Blank documents take the title's last character as the page label; others use
                // the current page number.
                if (isBlankDocument(board)) {
                    pageString = title.substring(title.length() - 1);
                } else {
                    pageString = String.valueOf(board.getCurrentPage());
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Context context = getMeetingModule().getContext();
                // Name pattern is wb_yyyyMMdd_id(page).jpg, e.g. board 12, page 3 gives
                // wb_<yyyyMMdd>_12(3).jpg; the date uses the default locale.
                String imageName = "wb_" + sdf.format(new Date()) + "_"
                        + board.getId() + "(" + pageString + ").jpg";
                if (BitmapUtils.saveBmp(context, board.getBitmap(), imageName)) {
                    return 0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return -5;
    }

    @Override
    public boolean scaleIsOverLimited(WhiteBoard bd, float nextScale) {
        // 白板的实际宽高都小于画布的25%
		if (bd == null || bd.getBitmap() == null || bd.getCanvas() == null || bd.getRect() == null
                || bd.getBitmapWidth() * nextScale < bd.getRect().width() * 0.25f
				&& bd.getBitmapHeight() * nextScale < bd.getRect().height() * 0.25f) {
            // Missing data counts as over the limit, and so does a page whose scaled width and
            // height are both under a quarter of the canvas (&& binds tighter than ||). Rect
            // 1000×800, bitmap 1280×720 and scale 0.15 give 192 and 108, so true; at 0.2 the width
            // is 256 and passes.
            return true;
        }

        // Beyond the small limit, the scaled size must not pass the canvas's maximum bitmap width
        // or height.
        return bd.getBitmapWidth() * nextScale > bd.getCanvas().getMaximumBitmapWidth()
                || bd.getBitmapHeight() * nextScale > bd.getCanvas().getMaximumBitmapHeight();
    }

    @Override
    public void setDefaultScaleMode(int defaultScaleMode) {
        this.defaultScaleMode = defaultScaleMode;
    }

    @Override
    public void setDragDirection(WhiteBoard wb, boolean left, boolean top, boolean right, boolean bottom) {
        // The four flags say which edges the bitmap may be dragged past; fitBitmapToRect sets them
        // for each scale mode.
        if (wb == null) {
            return;
        }

        wb.setBitmapDragLeft(left);
        wb.setBitmapDragTop(top);
        wb.setBitmapDragRight(right);
        wb.setBitmapDragBottom(bottom);
    }

    @Override
    public void setFirstAndSecondPoint(WhiteBoard wb, int firstPointX, int firstPointY, int secondPointX, int secondPointY) {
        if (wb == null) {
            return;
        }

        // Existing points are updated in place; a missing first or second point is not created.
        if (wb.getFirstPoint() != null) {
            wb.getFirstPoint().set(firstPointX, firstPointY);
        }
        if (wb.getSecondPoint() != null) {
            wb.getSecondPoint().set(secondPointX, secondPointY);
        }
    }

    @Override
    public void setWbScaleMode(WhiteBoard wb, int inScaleMode) {
        // The mode is only stored; it takes effect at the next fitBitmapToRect.
        if (wb == null) {
            return;
        }
        wb.setScaleMode(inScaleMode);
    }

    /*
     * 开始绘制，记录触摸事件，参数为触摸刚发生事件时的触控点
     */
    @Override
    public void willDraw(WhiteBoard board, int tooltype, int color, byte lineWidth, int fx, int fy) {
        int pointX = fx - board.getOffsetX();
        int pointY = fy - board.getOffsetY();
        // A touch that starts off the bitmap creates no stroke, so the following moves are ignored
        // and the release only clears state.
        if (board.getBitmap() == null || !isPointInBitmap(board, pointX, pointY)) {
            return;
        }
        int destPointX = (int) ((pointX) / board.getScale());
        int destPointY = (int) ((pointY) / board.getScale());

        // Tool 7 starts a pencil and 8 a mask pencil, each with a fresh point list; 2 erases at
        // the first touch point.
        switch (tooltype) {
            case 7:
                // 画笔
                WBGraphics.WBPencilGraphics pencilGraphics = new WBGraphics.WBPencilGraphics();
                board.setWbGraphicsObj(pencilGraphics);
                pencilGraphics.lineStyle = WBGraphics.WBLineStyle.WB_LINESTYLE_SOLID
                        .getValue();
                pencilGraphics.objType = WBGraphics.WBObjectType.WB_OBJECT_TYPE_PENCIL
                        .getValue();
                // The colour is converted to the stored graphics format, and drawPencilStroke
                // converts it back for display.
                pencilGraphics.pointColor = BitmapUtils.javaColorToCppColor(color);

                board.getPointList().clear();
                pencilGraphics.pointWidth = lineWidth;
                Point p = new Point(destPointX, destPointY);
                board.getPointList().add(p);
                break;
            case 8:
                // 毛笔
                WBGraphics.WBMaskPencilGraphics maskPencilGraphics = new WBGraphics.WBMaskPencilGraphics();
                board.setWbGraphicsObj(maskPencilGraphics);
                maskPencilGraphics.lineStyle = WBGraphics.WBLineStyle.WB_LINESTYLE_SOLID
                        .getValue();
                maskPencilGraphics.objType = WBGraphics.WBObjectType.WB_OBJECT_TYPE_MASKPENCIL
                        .getValue();
                maskPencilGraphics.pointColor = BitmapUtils.javaColorToCppColor(color);

                board.getPointList().clear();
                maskPencilGraphics.pointWidth = lineWidth;

                // The first point is in bitmap space like the rest; drawed later unrotates and
                // scales the points.
                p = new Point(destPointX, destPointY);
                board.getPointList().add(p);
                break;
            case 2:
                // 触摸态鼠标搜寻画笔功能
                selectGraphicsAt(board, destPointX, destPointY);
                // Erasing is done at once, and the display refreshes later through the listener's
                // removeWbObjects call.
                break;
            default:
                break;
        }
    }
}
