/*
 * Job-application screen that registers clicks on its back image and application row, and closes
 * itself when the back image is tapped.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

//个人应聘
public class GeRenYingPing extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private RelativeLayout yingpin;

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Context context) {
        // Needs back and yingpin from initView; both are null until it has run.
        back.setOnClickListener(this);
        yingpin.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView(Context context) {
        back=findViewById(R.id.gerenfanhui);
        yingpin=(RelativeLayout) findViewById(R.id.yingpin);
    }

    /**
     * 实现点击接口
     */
    @Override
    public void onClick(View v) {
        // Only the back image finishes the screen; any other id, including yingpin, falls through
        // with no action.
        if(v.getId()==R.id.gerenfanhui){
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenyingpin);
        init(GeRenYingPing.this);
    }

}
