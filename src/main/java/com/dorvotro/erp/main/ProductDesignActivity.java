/*
 * Shows nine rows through DesignAdapter and a tianjia view that opens AppendActivity; tapping a
 * list row does nothing.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import app.adapter.DesignAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDesignActivity extends BaseActivity {
    private  List<DataBean> dataList = new ArrayList<>();
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdesign);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        listView = (ListView) findViewById(R.id.lv_forum);
        TextView tianjia=(TextView)findViewById(R.id.tianjia);

        DesignAdapter adapter = new DesignAdapter(dataList);
        listView.setAdapter(adapter);
        DataBean dataClass = new DataBean();
        // The single DataBean made above is added nine times, so all rows share one object whose
        // newtitle is 行业名称. This screen sets newtitle, where ProductAddActivity sets newtime.
        for (int i = 0; i < 9; i++) {
            dataClass.setNewtitle("行业名称");
            dataList.add(dataClass);
        }
        tianjia.setOnClickListener((v)->{
            Intent i=new Intent(ProductDesignActivity.this,AppendActivity.class);
            startActivity(i);
        });
        // The item listener has an empty body, so row taps are accepted with no effect.
        listView.setOnItemClickListener((parent, view, position, id) -> {
        });
    }

    @Override
    protected void initData(Context context) {

    }
}
