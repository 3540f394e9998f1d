/*
 * Confirmation screen that takes a phone number from its intent. Two icons pass that number to
 * ContactUtil for a call or a message, and the confirm button closes the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaofeng.utils.ContactUtil;

import app.base.BaseActivity;

public class LowerlevelsucceedActivity extends BaseActivity {
    /**
     * Read from the "phone" extra in initData; it is null when the extra is missing.
     */
    private String phone;

    @BindView(R.id.iv_phone)

    ImageView iv_phone;
    @BindView(R.id.iv_message)

    ImageView iv_message;
    @BindView(R.id.btn_maketrue)

    Button btn_maketrue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowerlevelsucceed);
        // Binding runs after setContentView, because the required views must already be in the
        // layout or binding throws.
        ButterKnife.bind(this);
        init(this);
    }

    @Override
    protected void initData(Context mBaseContext) {
        phone=getIntent().getStringExtra("phone");

    }

    @Override
    protected void initView(Context mBaseContext) {

    }


    @OnClick({R.id.iv_phone, R.id.iv_message, R.id.btn_maketrue})
    public void onClick(View view) {
        // One handler serves all three bound views, and it picks the action from the clicked
        // view's ID.
        switch (view.getId()) {
            case R.id.iv_phone:
                ContactUtil.localcall(phone,this);
                break;
            case R.id.iv_message:
                ContactUtil.netemail(phone,this);
                break;
            case R.id.btn_maketrue:
                finish();
                break;
        }
    }
}
