package com.xiaofeng.widget;

import android.app.Activity;
import android.view.View;

import com.xiaofeng.androidframework.R;

/** Adds a field to the company data form: a bottom menu whose choices go to the screen's listener. */
public class SelectcompanyPop extends SelectPopup {

    public SelectcompanyPop(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_select_company, itemsOnClick);
    }
}
