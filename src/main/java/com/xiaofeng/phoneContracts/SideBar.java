package com.xiaofeng.phoneContracts;

import android.content.Context;
import android.util.AttributeSet;

/** The A–Z index bar under the name the contact screens use. */
public class SideBar extends com.xiaofeng.widget.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
