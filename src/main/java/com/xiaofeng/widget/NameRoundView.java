/*
 * Text view that paints a filled circle behind its text and keeps only the last two characters of
 * a name. The circle is drawn before super.onDraw, so the white, centred text lands on top of it.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A round avatar that shows the last two characters of a name on a coloured disc. */
public class NameRoundView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NameRoundView(Context context) {
        this(context, null);
    }

    public NameRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        paint.setColor(0xFF4A90E2);
    }

    /**
     * Only calls with a String argument reach this overload; setText calls made through a
     * CharSequence skip the trimming. For example, " abcd " trims to "abcd" and shows "cd", and
     * null shows nothing.
     */
    public void setText(String name) {
        String s = name == null ? "" : name.trim();
        super.setText(s.length() > 2 ? s.substring(s.length() - 2) : s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so a 100×80 view gets a centred disc 80 px across
        // that always fits inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
