package com.dorvotro.adapter;

import com.xiaofeng.entity.DataBean;

import app.erp.adapter.DataAdapter;

import java.util.List;

/** The rows of production assembly (a DataAdapter row each). */
public class ShengChanZuZhuangAdapter extends DataAdapter {

    public ShengChanZuZhuangAdapter(List<DataBean> items) {
        super(items);
    }
}
