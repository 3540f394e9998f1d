/*
 * Builds a vertical widget with a puzzle picture above a seek bar of 0 to 1000. Each slider move
 * becomes a fraction that moves the drawn piece. Releasing the thumb disables the bar and asks the
 * puzzle view whether the piece is close enough to the hole. The outer class owns the failure
 * counter, the drag start time and the listener; PuzzleView owns the hole position and all
 * drawing. Because check leaves the bar disabled, reset must run before the next try, and
 * setBitmap always calls reset(true), so loading a picture starts a fresh round with a new hole.
 */
package com.xiaofeng.widget.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Random;

/**
 * Slide-to-fit picture check: a square piece cut from the picture must be slid onto its hole.
 * Dropping it within a few pixels calls onAccess with the time taken; otherwise onFailed with
 * the failure count, and onMaxFailed at the third failure.
 */
public class Captcha extends LinearLayout {
    /**
     * Failure count from which check calls onMaxFailed instead of onFailed; since check compares
     * with >=, every later failure before reset(true) also goes to onMaxFailed.
     */
    public static final int MAX_FAILED = 3;

    /**
     * When a listener is set, exactly one of these runs for each release of the slider thumb.
     */
    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private final PuzzleView puzzle;
    private final SeekBar seekBar;
    private CaptchaListener listener;
    /**
     * Failures since the last reset(true); reset(false) leaves it as it is.
     */
    private int failCount;
    /**
     * Set when the thumb is first touched; onAccess receives the milliseconds elapsed since then.
     */
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        puzzle = new PuzzleView(context);
        // The puzzle is 180 dp tall, converted to pixels by the density; for example, 180 × 2.0
        // gives 360 px on a 2x screen.
        addView(puzzle, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * context.getResources().getDisplayMetrics().density)));
        seekBar = new SeekBar(context);
        // With 1000 steps the fraction is in thousandths; progress 600 becomes 0.6, which puts the
        // piece's left edge at 60% of the free width.
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                puzzle.setPieceFraction(progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the release is checked, so positions passed during the drag never count as
                // attempts.
                check();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setBitmap(int resId) {
        puzzle.setBitmap(BitmapFactory.decodeResource(getResources(), resId));
        reset(true);
    }

    /** Puts the piece back at the start; true also clears the failure count and moves the hole. */
    public void reset(boolean clearFailed) {
        // A new hole is chosen only when the count is cleared, so a retry after a failure keeps
        // the same hole.
        if (clearFailed) {
            failCount = 0;
            puzzle.newTarget();
        }
        // Re-enables the bar that check disabled; without this the user could not slide again.
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        puzzle.setPieceFraction(0);
    }

    void check() {
        // Disabled before reporting, so no further drag is judged until reset runs.
        seekBar.setEnabled(false);
        if (puzzle.fits()) {
            if (listener != null) {
                listener.onAccess(System.currentTimeMillis() - startTime);
            }
            // A success leaves failCount unchanged.
            return;
        }
        // Counted even when no listener is set.
        failCount++;
        if (listener != null) {
            // With MAX_FAILED at 3, failures 1 and 2 go to onFailed, and the third goes to
            // onMaxFailed.
            if (failCount >= MAX_FAILED) {
                listener.onMaxFailed();
            } else {
                listener.onFailed(failCount);
            }
        }
    }

    /** Draws the picture, the hole and the piece at the slider's place. */
    static class PuzzleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();
        private Bitmap bitmap;
        private float targetFraction = 0.6f; // hole's left edge as a share of the free width
        /**
         * The hole's top edge as a share of the height left above a block; the piece uses the same
         * top, so only its horizontal place varies.
         */
        private float targetTop = 0.3f;
        /**
         * The piece's left edge as a share of the free width, from 0 at the far left to 1 at the
         * far right.
         */
        private float pieceFraction;

        PuzzleView(Context context) {
            super(context);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            invalidate();
        }

        void newTarget() {
            // Keeps the hole's left edge between 0.3 and 0.95 of the free width, away from the
            // piece's starting place at 0, and its top between 0.1 and 0.6.
            targetFraction = 0.3f + random.nextFloat() * 0.65f;
            targetTop = 0.1f + random.nextFloat() * 0.5f;
            invalidate();
        }

        void setPieceFraction(float fraction) {
            pieceFraction = fraction;
            invalidate();
        }

        private int block() {
            // The square's side is a quarter of the view's shorter side, and at least 1 px before
            // layout; a 1000 × 360 view gives 90.
            return Math.max(Math.min(getWidth(), getHeight()) / 4, 1);
        }

        boolean fits() {
            // The tolerance is 3% of the free width, but never less than 3 px. For example, width
            // 1000 with block 90 gives free 910 and a tolerance of 27.3 px, so fractions 0.60 and
            // 0.62 (18.2 px apart) fit.
            int free = Math.max(getWidth() - block(), 1);
            return Math.abs(pieceFraction - targetFraction) * free <= Math.max(free * 0.03f, 3f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int b = block();
            // Both positions scale with the current size, so the hole stays inside the view after
            // a resize.
            float holeX = targetFraction * (w - b);
            float holeY = targetTop * (h - b);
            RectF hole = new RectF(holeX, holeY, holeX + b, holeY + b);
            if (bitmap != null) {
                // The picture is stretched over the whole view, whatever its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), paint);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            // Semi-transparent black darkens the hole; the paint keeps this colour until the
            // outline below changes it.
            paint.setColor(0x99000000);
            canvas.drawRect(hole, paint);
            float pieceX = pieceFraction * (w - b);
            RectF piece = new RectF(pieceX, holeY, pieceX + b, holeY + b);
            if (bitmap != null) {
                // The view-to-bitmap ratios map the hole back into bitmap pixels, so the piece
                // shows exactly what was cut from the hole; a 2000-px-wide bitmap in a 1000-px
                // view doubles each x.
                float sx = bitmap.getWidth() / (float) w;
                float sy = bitmap.getHeight() / (float) h;
                Rect src = new Rect((int) (hole.left * sx), (int) (hole.top * sy), (int) (hole.right * sx), (int) (hole.bottom * sy));
                canvas.drawBitmap(bitmap, src, piece, null);
            }
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(piece, paint);
            // Restores the fill style so the next frame fills the hole instead of outlining it.
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
