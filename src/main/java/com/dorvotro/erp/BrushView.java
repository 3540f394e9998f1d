package com.dorvotro.erp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class BrushView extends View {
    private Paint paint = new Paint();
    private Path path = new Path();

    public BrushView(Context context) {
        super(context);// Call constructor method of the parent class
        // Set background color
        setBackgroundColor(Color.WHITE);
        // Initialize the brush
        paint.setAntiAlias(true);// Anti-aliasing calculations - smoother edges
        paint.setColor(Color.BLUE);// Set brush color
        paint.setStyle(Paint.Style.STROKE);// Set brush style
        paint.setStrokeJoin(Paint.Join.ROUND);// The style of graphic corners is fillet
        // Set a thicker width
        paint.setStrokeWidth(15);
    }

    // Clear panel
    public void clear() {
        resetPath();
    }

    // Clear path
    public void resetPath() {
        path.reset();// Clear path
        postInvalidate();// Forcing re-redrawing of the panel
    }

    // Rewrite method of drawing panel
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);//The parameters are the traces of the coordinate points and the brush
    }

    @SuppressLint("ClickableViewAccessibility")
    // Rewrite method of touching panel
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();// Pick up the current coordinates
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// Finger down
                path.moveTo(x, y);// Specify the starting point of the path
                return true;
            case MotionEvent.ACTION_MOVE:// draw
                path.lineTo(x, y);// Connect the last point to the current point
                break;
            case MotionEvent.ACTION_UP:// Lift hand
                break;
            default :
                return false;
        }
        postInvalidate();// Forcing re-redrawing of the panel
        return false;
    }
}
