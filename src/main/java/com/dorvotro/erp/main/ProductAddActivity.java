/*
 * Lists nine rows through ProductAddAdapter and opens SetThrougHputActivity when a row is tapped,
 * whichever row it is.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.adapter.ProductAddAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductAddActivity extends BaseActivity {
    private  List<DataBean> dataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productadd);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        ListView listView = (ListView) findViewById(R.id.lv_forum);

        ProductAddAdapter adapter = new ProductAddAdapter(dataList);
        listView.setAdapter(adapter);
        DataBean dataClass = new DataBean();
        // One DataBean is created before the loop and added nine times, so every row refers to the
        // same object, whose newtime holds 行业名称. The list is filled after setAdapter, within the
        // same initView call.
        for (int i = 0; i < 9; i++) {
            dataClass.setNewtime("行业名称");
            dataList.add(dataClass);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i=new Intent(ProductAddActivity.this,SetThrougHputActivity.class);
            startActivity(i);
        });
    }

    @Override
    protected void initData(Context context) {

    }
}
