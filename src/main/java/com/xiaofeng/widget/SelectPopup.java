/*
 * Base class for the bottom-menu popups. It inflates the given layout and walks only the root's
 * direct children. A child with the popup_cancel id closes the popup, every other child with an id
 * gets the caller's click listener, and children without an id get no listener. The popup is full
 * width, focusable, closes on an outside touch, and has a translucent background.
 */
package com.xiaofeng.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xiaofeng.androidframework.R;

/** Bottom menu of choices: each choice goes to the screen's listener, "cancel" closes it. */
class SelectPopup extends PopupWindow {

    SelectPopup(Activity context, int layout, View.OnClickListener itemsOnClick) {
        super(context);
        ViewGroup menu = (ViewGroup) View.inflate(context, layout, null);
        // Nested views are not visited, so clickable items must sit directly under the layout's
        // root.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item.getId() == R.id.popup_cancel) {
                item.setOnClickListener(v -> dismiss());
            } else if (item.getId() != View.NO_ID) {
                item.setOnClickListener(itemsOnClick);
            }
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
