package com.dorvotro.adapter;

import com.xiaofeng.entity.DataBean;

import app.erp.adapter.DataAdapter;

import java.util.List;

/** The rows of outbound goods (a DataAdapter row each). */
public class ChuKuAdapter extends DataAdapter {

    public ChuKuAdapter(List<DataBean> items) {
        super(items);
    }
}
