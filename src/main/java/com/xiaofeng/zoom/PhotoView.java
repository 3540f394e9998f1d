/*
 * Shows a drawable through two matrices. baseMatrix fits the drawable centred in the view and is
 * rebuilt on each new drawable or size change; userMatrix holds the zoom and pan that gestures add
 * on top. Every touch goes to a scale detector and a gesture detector: pinch and double tap zoom
 * through zoomBy, scroll pans only while zoomed, and a confirmed single tap is mapped into the
 * displayed picture rectangle. After each change, applyMatrix combines the two matrices into
 * drawMatrix, shifts userMatrix so the picture stays in bounds, and installs the result.
 */
package com.xiaofeng.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the picture viewer: pinch or double tap to zoom (1x to 4x), drag while zoomed,
 * and a single tap reports where on the picture it fell (fractions of its width and height).
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper zoom limit relative to the fitted size; zoomBy clamps the lower limit at 1.
     */
    private static final float MAX_SCALE = 4f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * The drawable-to-view fit; gestures never change it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Gesture zoom and pan plus the bounding shifts; its x scale is the zoom that getScale
     * reports.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch matrix set to base then user before each use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the displayed picture, such as on bars around a fitted image, are
                // not reported.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // A tap at x 300 on a picture shown from 100 to 500 reports 0.5.
                    photoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // When zoomed, a factor of 1/scale returns to 1x; otherwise the zoom doubles
                // around the tap. The 1.01 margin absorbs rounding left by repeated scaling.
                zoomBy(scale > 1.01f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1.01f) {
                    // Scroll distances run opposite to the finger's movement, hence the negation.
                    userMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Only the x scale is read; zoomBy always scales both axes by the same factor, so x and y
        // agree.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float fx, float fy) {
        // Clamps the requested zoom to 1..4 and recomputes the factor from it; at scale 3, a
        // factor of 2 becomes 4/3 and lands exactly on 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        // Scaling about the focus keeps the point under the fingers in place.
        userMatrix.postScale(factor, factor, fx, fy);
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // Null means there is no drawable; callers then skip tap reporting and bounding.
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Base first, then user, so user translations act in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed picture covering the view where it can, centred where it cannot. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // A picture narrower than the view is centred; a wider one has any gap at an edge
            // closed. For example, a view of 1000 and a picture of 1200 with left at 50 gives dx
            // -50.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The shift goes into userMatrix so later gestures start from the bounded place;
            // drawMatrix is rebuilt to include it.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(userMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private void resetMatrix() {
        if (userMatrix == null) {
            return; // called from the super constructor, before the fields exist
        }
        Drawable d = getDrawable();
        userMatrix.reset();
        baseMatrix.reset();
        // Until the view has a width and the drawable a positive size, baseMatrix stays identity;
        // onSizeChanged runs this again once the view is laid out.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture drops any zoom and pan.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize refits the picture and also drops the user's zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // while zoomed the pager must not take the drag
        if (getParent() != null) {
            // Two fingers also block interception, so a pinch that starts at 1x reaches the scale
            // detector.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Consumes every event so both detectors receive the whole gesture.
        return true;
    }
}
