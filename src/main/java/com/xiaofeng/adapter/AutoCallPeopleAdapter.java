package com.xiaofeng.adapter;

import android.content.Context;

import com.xiaofeng.entity.AutoCallPhoneBean;

import java.util.List;

/** Contacts to pick for automatic calling; same rows as AutoCallPhoneAdapter. */
public class AutoCallPeopleAdapter extends AutoCallPhoneAdapter {

    public AutoCallPeopleAdapter(List<AutoCallPhoneBean> beans, Context context, int type) {
        super(beans, context, type);
    }
}
