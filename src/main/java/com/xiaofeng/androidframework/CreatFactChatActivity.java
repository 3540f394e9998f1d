/*
 * Shows three rows plus a return icon: the middle row opens GsGroupsActivity, the other two only
 * show a toast, and the return icon finishes the activity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.toast.ToastUtils;

import app.base.BaseActivity;

public class CreatFactChatActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_return;
    private LinearLayout factPerson, factGroup, factOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createfactchat);
        init(this);
    }

    @Override
    protected void initData(Context context) {
        // Listeners go on views found in initView, so initView has to run first or these fields
        // are still null.
        img_return.setOnClickListener(this);
        factPerson.setOnClickListener(this);
        factGroup.setOnClickListener(this);
        factOther.setOnClickListener(this);
    }

    @Override
    protected void initView(Context context) {
        img_return = (ImageView) findViewById(R.id.img_return);
        factPerson = (LinearLayout) findViewById(R.id.ll_selectfact1);
        factGroup = (LinearLayout) findViewById(R.id.ll_selectfact2);
        factOther = (LinearLayout) findViewById(R.id.ll_selectfact3);
    }

    @Override
    public void onClick(View v) {
        // Only ll_selectfact2 starts another screen; ll_selectfact1 and ll_selectfact3 just show a
        // toast and stay on this one.
        switch (v.getId()){
            case R.id.img_return:
                finish();
                break;
            case R.id.ll_selectfact1:
                ToastUtils.show("");
                break;
            case R.id.ll_selectfact2:
                startActivity(new Intent(CreatFactChatActivity.this, GsGroupsActivity.class));
                break;
            case R.id.ll_selectfact3:
                ToastUtils.show("");
                break;
            default:
                break;
        }
    }
}
