/*
 * Declares white board drawing: touch input, the willDraw, drawing and drawed steps of a stroke,
 * rendering onto a Canvas with a Matrix and Rect, and paging, rotation, scaling and saving. Most
 * calls take the WhiteBoard they act on; the page calls take the board id as a long instead.
 * Paging, flipping and saving return an int.
 */
package com.ixrodor.meeting.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.ixrodor.meeting.entities.WhiteBoard;

/**
 * Drawing on a white board.
 */
public interface IWhiteBoardOperation {

    void beforeNextDrawOnTouch(int yes);

    void checkActivationTouchCannelHardware();

    void cleanMarks(WhiteBoard board);

    /**
     * Renders the given board into a new Bitmap.
     */
    Bitmap createBitmapByWb(final WhiteBoard board);

    void drawed(WhiteBoard board, int action, boolean finished);

    void drawing(WhiteBoard board, int action, int pointX, int pointY);

    boolean hasMarkWbRights(WhiteBoard wb);

    int nextPage(long wbId);

    void onDetachedFromWindow();

    void onDraw(final WhiteBoard board, Canvas canvas, Matrix matrix, Rect rect);

    void onTouch(WhiteBoard board, MotionEvent event, int type, int inColor, int pointWidth);

    void onTouchCannelHardware(WhiteBoard bd);

    int pageFlipOver(WhiteBoard wb, int flipGraphic, int duration);

    int previousPage(long wbId);

    void rotateByAngle(WhiteBoard board, int deltaAngle);

    int saveWb(WhiteBoard board);

    /**
     * Reports whether nextScale would pass the board's scale limit; the caller decides what to do
     * with the answer.
     */
    boolean scaleIsOverLimited(WhiteBoard bd, float nextScale);

    void setDefaultScaleMode(int defaultScaleMode);

    void setDragDirection(WhiteBoard wb, boolean left, boolean top, boolean right, boolean bottom);

    /**
     * The two points are passed as four separate coordinates.
     */
    void setFirstAndSecondPoint(WhiteBoard wb, int firstPointX, int firstPointY, int secondPointX, int secondPointY);

    void setWbScaleMode(WhiteBoard wb, int inScaleMode);

    void willDraw(WhiteBoard board, int tooltype, int color, byte lineWidth, int fx, int fy);
}
