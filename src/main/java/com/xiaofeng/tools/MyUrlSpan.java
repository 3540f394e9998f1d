package com.xiaofeng.tools;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xiaofeng.androidframework.CommonWebActivity;

/**
 * A link in text that opens its page in the app's web screen.
 */
public class MyUrlSpan extends ClickableSpan {

    private final String url;

    public MyUrlSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), CommonWebActivity.class);
        intent.putExtra("url", url);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
