/*
 * Unlike the library, which moves the line with the pager's scroll offset, this stub runs its own
 * 200 ms animation from the previously selected title to the new one.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator (not served): a rounded line at the bottom under the
 * selected title. It moves to a new title with its left edge on the start interpolator and its right
 * edge on the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> titleBounds = new ArrayList<>();
    private int position;
    private int fromPosition;
    private float fraction = 1f;
    private ValueAnimator animator;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    /** One colour per title, repeated when fewer. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int position, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        fromPosition = this.position;
        this.position = position;
        if (smooth && fromPosition != position) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
            fraction = 0f;
            animator.start();
        } else {
            fraction = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titleBounds.size()) {
            return;
        }
        RectF from = lineUnder(fromPosition < titleBounds.size() ? fromPosition : position);
        RectF to = lineUnder(position);
        float left = from.left + (to.left - from.left) * startInterpolator.getInterpolation(fraction);
        float right = from.right + (to.right - from.right) * endInterpolator.getInterpolation(fraction);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        if (!colors.isEmpty()) {
            // The colour switches at once to the new page's, with no blending between colours
            // during the move as in the library.
            paint.setColor(colors.get(position % colors.size()));
        }
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private RectF lineUnder(int index) {
        Rect title = titleBounds.get(index);
        // There is no MODE_WRAP_CONTENT (1) here: any mode but MODE_EXACTLY spans the whole title,
        // where the library's mode 1 fits the title's content.
        if (mode == MODE_EXACTLY) {
            return new RectF(title.centerX() - lineWidth / 2, 0, title.centerX() + lineWidth / 2, 0);
        }
        return new RectF(title.left, 0, title.right, 0);
    }
}
