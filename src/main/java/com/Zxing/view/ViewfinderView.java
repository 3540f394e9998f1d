/*
 * Draws over the camera preview using the framing rectangle that CameraManager gives. It covers
 * the four bands around the rectangle with translucent black, outlines the rectangle in green, and
 * draws a green line that moves down 5 px each frame and wraps back to the top. Each onDraw
 * schedules a redraw of just the frame area 20 ms later, so the line keeps moving for as long as
 * the view is drawn.
 */
package com.Zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.Zxing.camera.CameraManager;

/** Over the camera preview: dims all but the scan square, outlines it and sweeps a scan line. */
public final class ViewfinderView extends View {
    /**
     * 20 ms between redraws, about 50 a second.
     */
    private static final long FRAME_DELAY_MS = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 lies above any frame top, so the first draw resets the line to frame.top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four bands: above the frame, to its left and right, and below it. The +1 on the right
        // and bottom edges starts the side and lower bands just past the frame edge.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        canvas.drawRect(frame, paint);

        // Wraps the line back to the top once it reaches frame.bottom, or when the frame has moved
        // away from it.
        if (lineTop < frame.top || lineTop >= frame.bottom) {
            lineTop = frame.top;
        }
        paint.setStyle(Paint.Style.FILL);
        // The line is 3 px tall and inset 4 px from each side, so it sits inside the 4 px outline.
        canvas.drawRect(frame.left + 4, lineTop, frame.right - 4, lineTop + 3, paint);
        lineTop += 5;
        // Invalidates only the frame area, since the dimmed bands do not change between frames.
        postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Redraws the finder (after a scan result or a restart). */
    public void drawViewfinder() {
        invalidate();
    }
}
