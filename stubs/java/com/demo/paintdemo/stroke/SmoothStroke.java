package com.demo.paintdemo.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stroke smoother of com.demo.paintdemo (not served): collects the points of a
 * pen stroke and draws them as a smoothed path (quadratic curves through the midpoints).
 */
public class SmoothStroke {

    private final boolean transformed;
    private final List<PointF> points = new ArrayList<>();
    private int color;
    private int width = 1;

    /**
     * @param transformed whether the points come in view coordinates
     */
    public SmoothStroke(boolean transformed) {
        this.transformed = transformed;
    }

    /**
     * @param pressure ignored
     * @param last     true for the stroke's final point
     */
    public void addPoint(PointF point, int pressure, boolean last) {
        points.add(point);
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void clear() {
        points.clear();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        PointF first = points.get(0);
        path.moveTo(first.x, first.y);
        for (int i = 1; i < points.size(); i++) {
            PointF prev = points.get(i - 1);
            PointF cur = points.get(i);
            path.quadTo(prev.x, prev.y, (prev.x + cur.x) / 2, (prev.y + cur.y) / 2);
        }
        PointF last = points.get(points.size() - 1);
        path.lineTo(last.x, last.y);
        Paint p = new Paint(paint);
        p.setStyle(Paint.Style.STROKE);
        if (color != 0) {
            p.setColor(color);
        }
        if (paint.getStrokeWidth() <= 0) {
            p.setStrokeWidth(width);
        }
        canvas.drawPath(path, p);
    }
}
