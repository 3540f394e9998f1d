/*
 * Adds a grey round clear mark at the right end of an edit text. The mark shows only while the
 * view has focus and holds text. Focus changes and text changes both re-run that check, and a tap
 * released over the right padding area empties the text.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text with a clear mark at its right end while it holds text and has focus. */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(0xFFBBBBBB);
        // The mark is 18 dp square. Its bounds are set here because setCompoundDrawables draws
        // with the drawable's own bounds.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        clearDrawable = d;
        updateClear();
        // This is the view's own focus listener. A later setOnFocusChangeListener call replaces
        // it, and the mark then stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClear());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClear() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] ds = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(ds[0], ds[1], show ? clearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only on release, only while the mark is showing, and only to the right of
        // the text area; the total right padding includes the mark's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
