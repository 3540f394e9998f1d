package com.xiaofeng.widget;

import android.app.Activity;
import android.view.View;

import com.xiaofeng.androidframework.R;

/** Adds a section to the person card: a bottom menu whose choices go to the screen's listener. */
public class PersonPopupWindow extends SelectPopup {

    public PersonPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_person_add, itemsOnClick);
    }
}
