/*
 * Shows a list of forum entries through MovementAdapter and lets the user swap between an edit
 * button and a save button, open the compose screen or leave. initView finds the views and binds
 * the adapter to dataList, and initData then attaches listeners to those same views, so initData
 * needs initView to have run first. onCreate sets the layout before init so the view lookups can
 * succeed.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.adapter.MovementAdapter;
import com.xiaofeng.entity.DataBean;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛文章列表
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty and nothing in this class adds to it; the adapter is built over this same list
     * object, so rows must be added here before notifyDataSetChanged can show them.
     */
    private List<DataBean> dataList = new ArrayList<DataBean>(); // 动态信息

    private TextView compileView; // 编辑
    private TextView saveView; // 保存

    private ImageView backView; // 返回
    private LinearLayout addLayout; // 添加
    private ListView forumList;
    private MovementAdapter adapter;

    @Override
    protected void initData(final Context context) {
        compileView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Captures the context passed to initData and opens the compose screen without waiting for
        // a result.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumCompileActivity.class);
                startActivity(intent);
            }
        });
        forumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initView(Context context) {
        compileView = (TextView) findViewById(R.id.compile);
        saveView = (TextView) findViewById(R.id.save);
        backView = (ImageView) findViewById(R.id.fanhui);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        forumList = (ListView) findViewById(R.id.lv_forum);
        adapter = new MovementAdapter(this, dataList);
        forumList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Edit hides itself and shows save, and save does the reverse; both then ask the adapter
        // to redraw its rows.
        switch (v.getId()) {
            case R.id.compile:
                compileView.setVisibility(View.GONE);
                saveView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.save:
                saveView.setVisibility(View.GONE);
                compileView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity);
        init(this);
    }

}
