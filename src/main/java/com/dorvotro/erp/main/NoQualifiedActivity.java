/*
 * Shows a list screen backed by a DataAdapter over dataList, which is filled with placeholder
 * entries. The back control closes the screen and the add control opens AppendActivity. Item
 * clicks are received but do nothing.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.erp.adapter.DataAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoQualifiedActivity extends BaseActivity {
    /**
     * The adapter is built on this same list, so entries added to it are the rows the ListView
     * shows.
     */
    private final List<DataBean> dataList = new ArrayList<>();

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        ImageView returnView = (ImageView) findViewById(R.id.fanhuianniu);
        ListView listView = (ListView) findViewById(R.id.lv_forum);
        TextView addView = (TextView) findViewById(R.id.tianjia);
        listView.setAdapter(new DataAdapter(this.dataList));
        // A single DataBean instance is added nine times, so all nine rows refer to the same
        // object.
        DataBean bean = new DataBean();
        for (int i = 0; i < 9; i++) {
            bean.setNewtime("");
            this.dataList.add(bean);
        }
        returnView.setOnClickListener(v -> finish());
        addView.setOnClickListener(v -> startActivity(new Intent(NoQualifiedActivity.this, AppendActivity.class)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshibuhege);
        init(this);
    }
}
