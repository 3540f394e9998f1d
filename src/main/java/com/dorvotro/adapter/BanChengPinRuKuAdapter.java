package com.dorvotro.adapter;

import com.xiaofeng.entity.DataBean;

import app.erp.adapter.DataAdapter;

import java.util.List;

/** The rows of semi-finished goods in (a DataAdapter row each). */
public class BanChengPinRuKuAdapter extends DataAdapter {

    public BanChengPinRuKuAdapter(List<DataBean> items) {
        super(items);
    }
}
