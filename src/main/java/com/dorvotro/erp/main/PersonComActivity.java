/*
 * Shows a menu screen with five rows and a button from its layout, and wires one shared
 * ClickListener to the first row and the button only. Tapping that row just shows a short toast.
 * The toast says the personal HR entry in the app is suspended and tells the user where to fill in
 * the day's log instead. Tapping the button opens ErpMainActivity and finishes this screen, so the
 * user is not returned here with back.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

public class PersonComActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_com_activity);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        LinearLayout ll1 = (LinearLayout) findViewById(R.id.lin_person_01);
        LinearLayout ll2 = findViewById(R.id.lin_person_02);
        LinearLayout ll3 = findViewById(R.id.lin_person_03);
        LinearLayout ll4 = findViewById(R.id.lin_person_04);
        LinearLayout ll5 = findViewById(R.id.lin_person_05);
        ImageView B02 = (ImageView) findViewById(R.id.btn_B02);
        // One listener instance serves both views and tells them apart by view id in onClick.
        ClickListener cl = new ClickListener();
        ll1.setOnClickListener(cl);
        B02.setOnClickListener(cl);

    }
    @Override
    protected void initData(Context context) {

    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_person_01:
                    Toast.makeText(context,"App端个人人事入口暂时停用。请前往数字地球APP——消息——移动办公—选择所在公司—聊天框下方点击+号—考勤签到—右上角+号添加。进行填写当天日志。",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btn_B02:
                    Intent NavIntent = new Intent(PersonComActivity.this, ErpMainActivity.class);
                    PersonComActivity.this.startActivity(NavIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
