/*
 * Overlays a rotated text watermark on an activity's content view and redraws it at random
 * positions on a timed cycle. initInstance keeps a weak reference to the activity, and
 * showWatermark looks up its content container. Both must run before updateWaterMarkState(true,
 * minutes), which starts three chained tasks on the meeting module. refreshTask redraws every 2
 * seconds, hideTask stops it and hides the view after 20 seconds, and cycleTask repeats both each
 * interval. With minutes set to 1, the mark shows from 0 to 20 seconds, stays hidden until 60,
 * then shows again.
 */
package com.ixrodor.meeting.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.interfaces.IWatermarkModel;
import com.ixrodor.meeting.interfaces.internal.IWatermarkModelInner;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 水印实现
 */
public class WatermarkModel extends ModelBase implements IWatermarkModelInner {

    /**
     * The cycle period in minutes. cycleTask turns it into milliseconds, so a value of 1 gives
     * 60000 ms.
     */
    private int intervalMinutes = 1;
    private WeakReference<Activity> activityRef;
    FrameLayout watermarkView;
    private WatermarkDrawable drawable;
    private String text;
    /**
     * The default text color in ARGB, fully opaque.
     */
    private int textColor = 0xFFADB0B5;
    /**
     * The size in dp, converted to pixels in WatermarkDrawable.draw.
     */
    private float textSize = 20;

    /**
     * Degrees applied to the canvas around its top-left corner before the text is drawn.
     */
    private float rotation = 0f;
    private ViewGroup container;
    private boolean visible;
    /**
     * True while the three tasks are scheduled, so a hide request does nothing when no cycle was
     * started.
     */
    private boolean running;

    /**
     * Reposts itself before drawing so the 2-second refresh continues while visible; hideTask and
     * updateWaterMarkState end it by removing it from the queue. Drawing is skipped once the
     * activity has been collected.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (visible) {
                getMeetingModule().postDelayed(this, 2 * 1000L);
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            showText(text);
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // Leaves visible set, so the next cycleTask run can start refreshing again.
            if (visible) {
                getMeetingModule().removeCallbacks(refreshTask);
                clearWatermark();
            }
        }
    };

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Each run restarts the show period at once, schedules its end 20 seconds later and
            // queues the next cycle.
            getMeetingModule().postDelayed(refreshTask, 0);
            getMeetingModule().postDelayed(hideTask, 20 * 1000L);
            getMeetingModule().postDelayed(cycleTask, intervalMinutes * 60 * 1000);
        }
    };

    /**
     * Each call builds a new drawable so the view redraws and draw picks a fresh random position.
     * It needs container set by showWatermark and a live activity. If the existing view is
     * attached somewhere other than the current container, for example after showWatermark ran for
     * another activity, it is detached and rebuilt there.
     */
    private void showText(String text) {
        drawable = new WatermarkDrawable();
        drawable.text = text;
        drawable.color = textColor;
        drawable.textPx = textSize;
        drawable.rotationDeg = rotation;
        if (watermarkView != null && watermarkView.getParent() != container) {
            ViewGroup parent = (ViewGroup) watermarkView.getParent();
            if (parent != null) {
                parent.removeView(watermarkView);
            }
            watermarkView = null;
        }
        if (watermarkView == null) {
            watermarkView = new FrameLayout(activityRef.get());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            watermarkView.setLayoutParams(params);
            watermarkView.setBackground(drawable);
            container.addView(watermarkView);
        } else {
            watermarkView.setBackground(drawable);
        }
        watermarkView.setVisibility(View.VISIBLE);
    }

    /**
     * For example, 20 dp on a screen with density 2.0 gives 40 px; the cast drops any fraction.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Only hides the view; it stays attached for the next showText.
     */
    @Override
    public void clearWatermark() {
        if (watermarkView != null) {
            watermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public IWatermarkModel initInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    @Override
    public IWatermarkModel setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    @Override
    public IWatermarkModel setText(String text) {
        // Empty text keeps the previous text. Text longer than 10 characters is shortened to its
        // first 5 characters, three dots and its last 5, so ABCDEFGHIJKL becomes ABCDE...HIJKL.
        // The shortened text reaches the screen with the next showText.
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        if (text.length() > 10) {
            String preMarkLog = text.substring(0, 5) + "...";
            String endMarkLog = text.substring(text.length() - 5, text.length());
            this.text = preMarkLog + endMarkLog;
            return this;
        }
        this.text = text;
        if (drawable != null) {
            drawable.text = text;
        }
        return this;
    }

    @Override
    public IWatermarkModel setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    @Override
    public IWatermarkModel setTextSize(float size) {
        this.textSize = size;
        return this;
    }

    /**
     * Only captures the content container; nothing is drawn until updateWaterMarkState(true, ...)
     * schedules refreshTask. initInstance has to come first, because activityRef is dereferenced
     * here.
     */
    @Override
    public void showWatermark() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        container = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Override
    public void updateWaterMarkState(boolean visible, int minutes) {
        this.intervalMinutes = minutes;
        this.visible = visible;
        // minutes is stored before scheduling, so cycleTask uses the new interval. The first
        // refresh runs at once, and cycleTask takes over for later periods.
        if (visible) {
            // 直接调用一次水印任务
            getMeetingModule().postDelayed(refreshTask, 0);
            getMeetingModule().postDelayed(hideTask, 20 * 1000L);
            getMeetingModule().postDelayed(cycleTask, intervalMinutes * 60 * 1000);
            running = true;
        } else {
            // Disabling is skipped if no cycle was started. Otherwise all three tasks are removed
            // from the queue, and the hide is posted so it runs after work already queued on the
            // meeting module.
            if (!running) {
                return;
            }
            getMeetingModule().removeCallbacks(refreshTask);
            getMeetingModule().removeCallbacks(hideTask);
            getMeetingModule().removeCallbacks(cycleTask);
            running = false;
            getMeetingModule().post(new Runnable() {
                @Override
                public void run() {
                    clearWatermark();
                }
            });
        }
    }

    /**
     * Holds a snapshot of the text, color, size and rotation taken in showText, so later setter
     * calls take effect only at the next refresh.
     */
    private class WatermarkDrawable extends Drawable {
        private String text;
        private int color;
        private float textPx;
        private float rotationDeg;
        private TextPaint textPaint = new TextPaint();
        private TextPaint strokePaint = new TextPaint();
        private final Random random = new Random();

        @Override
        public void draw(@NonNull Canvas canvas) {
            int width = 0;
            int height = 0;
            Activity activity = activityRef.get();
            if (activity != null) {
                // The same dp size is used for both paints, so the white outline matches the
                // filled glyphs. Without an activity, both sizes stay 0.
                width = dpToPx(activity, textPx);
                height = dpToPx(activity, textPx);
            }
            //文本描边效果
            strokePaint.setColor(Color.WHITE);
            strokePaint.setTextSize(width);
            strokePaint.setStrokeWidth(1f);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setDither(true);
            strokePaint.setAntiAlias(true);
            textPaint.setColor(color);
            textPaint.setTextSize(height);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            strokePaint.setDither(true);
            canvas.translate(0, 0);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(rotationDeg);
            // Worked example: with bounds of 1080 by 1920 and text 200 px wide, x falls between 0
            // and 879 and y between 100 and 1819. When the text is wider than the bounds, x falls
            // back to 1 and y to 100. A new position is chosen on every draw call.
            int docWidth = getBounds().right;
            int docHeight = getBounds().bottom;
            float textWidth = textPaint.measureText(text);
            int x = (int) (docWidth - textWidth) > 0 ? random.nextInt((int) (docWidth - textWidth)) : 1;
            int y = (int) (docHeight - textWidth) > 0 ? 100 + random.nextInt((int) (docHeight - textWidth)) : 100;
            // The fill is drawn first and the 1 px white stroke on top of it, which gives outlined
            // text.
            canvas.drawText(text, x, y, textPaint);
            canvas.drawText(text, x, y, strokePaint);
            canvas.save();
            canvas.restore();

        }

        /**
         * Alpha and color filters are ignored. getOpacity reports TRANSLUCENT, so content under
         * the view stays visible.
         */
        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

}
