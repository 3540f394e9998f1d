/*
 * Static attendance check-in screen: initView fills a list of twenty labels, shows them through
 * TextListAdapter, sets the page title and wires the back button, while initData does nothing.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.adapter.TextListAdapter;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 考勤签到界面
public class GRKQQDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels shown one per row, in insertion order.
     */
    private List<String> zjlist;

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Context context) {

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(Context context) {
        // Twenty entries are added, so the list shows twenty rows.
        zjlist = new ArrayList<String>();
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("");
        zjlist.add("非节假值班/天");
        zjlist.add("");
        findViewById(R.id.zjsqgl_fanhui).setOnClickListener(this);
        TextView title=findViewById(R.id.main_text);
        title.setText("个人考勤签到");
        ListView lv=findViewById(R.id.zjsqgl_lv);
        lv.setAdapter(new TextListAdapter(zjlist,this));
    }

    /**
     * 实现点击接口
     */
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.zjsqgl_fanhui) {
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjsqgl);
        init(GRKQQDActivity.this);
    }
}
