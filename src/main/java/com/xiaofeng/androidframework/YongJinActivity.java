package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

/**
 * Menu screen with a back icon and three rows that all share one click listener switching on the
 * view id. The back icon finishes the screen, one row shows a not-yet-open toast, one opens
 * OrderManagerActivity, and the receipt row opens ReceiveNoteActivity with a title, a return flag
 * and a page address built for the current user.
 */
public class YongJinActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private ImageView fanhui;
    private RelativeLayout rl_tuihuo, rl_dingdan, rl_shouhuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yongjin);
        init(this);
    }

    @Override
    protected void initView(Context mContext) {
        fanhui = (ImageView) findViewById(R.id.fanhui);
        rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
        rl_shouhuo = (RelativeLayout) findViewById(R.id.rl_shouhuo);
        rl_tuihuo = (RelativeLayout) findViewById(R.id.rl_tuihuo);

    }

    /**
     * All four views share this activity as their listener, so onClick has to tell them apart by
     * view id.
     */
    @Override
    protected void initData(Context mContext) {
        fanhui.setOnClickListener(this);

        rl_dingdan.setOnClickListener(this);
        rl_shouhuo.setOnClickListener(this);
        rl_tuihuo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the rl_dingdan branch uses this intent; the others ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.rl_tuihuo:
                ToastUtils.show("暂未开放。。。");
                break;
            case R.id.rl_dingdan:
                intent.setClass(this, OrderManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_shouhuo:// 收货
                // Sends the title, isreturn as the string "1", and a url whose user parameter is
                // StaticUser.userPhone read at click time, so the address follows the value
                // current when the row is tapped.
                Intent intent_around = new Intent(this, ReceiveNoteActivity.class);
                intent_around.putExtra("title", "收货管理");
                intent_around.putExtra("isreturn", "1");
                intent_around.putExtra("url", "http://www.portal.example/ea/"
                        + "consignee/ea_receipt.jspa?stype=&sta=00&tupn=goods&stype3="
                        + "&user="
                        + StaticUser.userPhone);
                startActivity(intent_around);
                break;

            default:
                break;
        }
    }


}
