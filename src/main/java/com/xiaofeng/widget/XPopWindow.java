/*
 * Popup menu of text items, set up through a chain of calls. build stores the context and anchor,
 * the setters record the items, divider flags and listener, and show builds the content from them
 * and places it centred over the anchor. Items run side by side unless horizontal dividers are on,
 * in which case they stack. Choosing an item closes the popup and then calls the listener with the
 * item's text. The bind methods add listeners that close the popup when a list scrolls or its
 * owner is destroyed.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/** A small menu of text items shown over an anchor view, built in a chain and closed on choice. */
public class XPopWindow extends PopupWindow {

    public interface OnItemSelectListener {
        void onSelect(XPopWindow popupWindow, String selectValue);
    }

    private final Context context;
    private final View anchor;
    /**
     * Empty by default, so calling show without setItems displays an empty box.
     */
    private String[] items = new String[0];
    private boolean dividerVertical;
    private boolean dividerHorizontal;
    private OnItemSelectListener listener;

    /**
     * The constructor is private, so instances come only from build, where the chain starts.
     */
    private XPopWindow(Context context, View anchor) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xE6333333));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static XPopWindow build(Context context, View anchor) {
        return new XPopWindow(context, anchor);
    }

    /** Closes the menu as soon as the list scrolls. */
    public XPopWindow bindRecyclerView(RecyclerView recyclerView) {
        // The listener stays attached to the RecyclerView after the popup closes; the isShowing
        // check makes later scrolls do nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        return this;
    }

    /** Closes the menu when the owner is destroyed. */
    public XPopWindow bindLifeCycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && isShowing()) {
                dismiss();
            }
        });
        return this;
    }

    public XPopWindow setItems(String[] items) {
        this.items = items;
        return this;
    }

    /** Lines between items laid side by side. */
    public XPopWindow setDividerVerticalEnable(boolean enable) {
        dividerVertical = enable;
        return this;
    }

    /** Lines between items laid one under another. */
    public XPopWindow setDividerHorizontalEnable(boolean enable) {
        dividerHorizontal = enable;
        return this;
    }

    public XPopWindow setListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        // The horizontal-divider flag also sets the orientation: when it is on, items stack
        // vertically, and setDividerVerticalEnable matters only when items sit side by side.
        boolean sideBySide = !dividerHorizontal;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(sideBySide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            // Dividers are 1 px thick and go only between items, never before the first one.
            if (i > 0 && (sideBySide ? dividerVertical : dividerHorizontal)) {
                View line = new View(context);
                line.setBackgroundColor(0x66FFFFFF);
                box.addView(line, sideBySide ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final String value = items[i];
            TextView item = new TextView(context);
            item.setText(value);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setOnClickListener(v -> {
                // The popup is closed before the listener runs, so the listener may show another
                // popup or rebuild this one.
                dismiss();
                if (listener != null) {
                    listener.onSelect(this, value);
                }
            });
            box.addView(item);
        }
        setContentView(box);
        // The box is measured at its natural size before showing, because the popup's own size is
        // wrap content and the offsets below need that size.
        box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left, so x centres the
        // box across the anchor and y moves it up by half the anchor plus half the box. With an
        // anchor of 200×100 and a box of 120×60, x is 40 and y is -50 - 30 = -80, so the box top
        // sits 20 px below the anchor top.
        int x = (anchor.getWidth() - box.getMeasuredWidth()) / 2;
        int y = -anchor.getHeight() / 2 - box.getMeasuredHeight() / 2;
        showAsDropDown(anchor, x, y);
    }
}
