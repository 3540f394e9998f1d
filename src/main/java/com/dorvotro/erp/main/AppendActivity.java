/*
 * Shows nine placeholder rows through DesignItemAdapter, each with the same fixed title. Tapping
 * any row opens ParticularsActivity on top of this screen, and the back icon finishes it.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import app.adapter.DesignItemAdapter;
import app.base.BaseActivity;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.DataBean;

import java.util.ArrayList;
import java.util.List;

public class AppendActivity extends BaseActivity
{
    private ListView mDesiList;
    private List<DataBean> mDesiDatas = new ArrayList<>();

    @Override
    protected void initData(Context context)
    {

    }

    @Override
    protected void initView(Context context)
    {
        ImageView btn_Back = findViewById(R.id.fanhui);
        mDesiList = findViewById(R.id.lv_forum);
        DesignItemAdapter mDesiAdapter = new DesignItemAdapter(mDesiDatas);
        mDesiList.setAdapter(mDesiAdapter);
        // One bean object is added nine times, so every row is the same instance with the same
        // title; the list is filled after the adapter is set.
        DataBean bean = new DataBean();
        for (int i = 0; i < 9; i++)
        {
            bean.setNewtitle("行业名称");
            mDesiDatas.add(bean);
        }
        btn_Back.setOnClickListener(v -> finish());
        mDesiList.setOnItemClickListener((parent, view, postion, id) -> {
            // This screen is not finished, so going back from ParticularsActivity returns here.
            Intent intent = new Intent(AppendActivity.this, ParticularsActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.append);
        init(this);
    }
}
