/*
 * The empty view is built once in the constructor and reused. Showing it, or restoring the
 * content, puts the incoming view in the outgoing view's slot in the same parent, at the same
 * index and with the same layout params, so sibling order and sizing stay as they were.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Puts an empty-state view (a text, or an image above a text) in the place of a content view, and
 * puts the content view back.
 */
public class EmptyViewController {

    private final View contentView;
    private final LinearLayout emptyView;
    private final ImageView imageView;
    private final TextView textView;

    public EmptyViewController(Context context, View contentView) {
        this.contentView = contentView;
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        emptyView.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showEmptyTextView(String text) {
        // Text-only mode hides the image with GONE so it takes no space; showEmptyImageView makes
        // it visible again.
        imageView.setVisibility(View.GONE);
        textView.setText(text);
        swap(contentView, emptyView);
    }

    public void showEmptyImageView(int imageRes, String text) {
        imageView.setImageResource(imageRes);
        imageView.setVisibility(View.VISIBLE);
        textView.setText(text);
        swap(contentView, emptyView);
    }

    /** Puts the content view back where the empty view is. */
    public void restoreView() {
        swap(emptyView, contentView);
    }

    private static void swap(View out, View in) {
        // An incoming view that already has a parent means the swap has already happened, so
        // showing twice or restoring twice changes nothing.
        if (out == null || in.getParent() != null) {
            return;
        }
        ViewGroup parent = (ViewGroup) out.getParent();
        // An outgoing view that is not attached has no slot to take over, so nothing is swapped.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(out);
        // The params are read before the removal so the incoming view is added with the same size
        // rules.
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(in, index, params);
    }
}
