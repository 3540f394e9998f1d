package com.xiaofeng.androidframework.videos2.other;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable name inside comment text, drawn in the link colour without an underline; the user
 * supplies onClick.
 */
public abstract class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF5B8DD6);
        ds.setUnderlineText(false);
    }
}
