package com.dorvotro.adapter;

import com.xiaofeng.entity.DataBean;

import app.erp.adapter.DataAdapter;

import java.util.List;

/** The rows of semi-finished goods out (a DataAdapter row each). */
public class BanChengPinChuKuAdapter extends DataAdapter {

    public BanChengPinChuKuAdapter(List<DataBean> items) {
        super(items);
    }
}
