/*
 * ERP entry screen with two tappable rows that open company management and staff management, and a
 * back button that returns to MainActivity. initView finds the views and attaches one shared
 * NavClickListener to both rows. onCreate wires the back button only after init, because the
 * button field is filled in initView.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;

/**
 * ERP主界面
 */
public class ErpMainActivity extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.btn_Back09);
        LinearLayout comLayout = findViewById(R.id.lin);
        LinearLayout personLayout = findViewById(R.id.lin01);

        // One listener instance serves both rows and tells them apart by view id.
        NavClickListener navClickListener = new NavClickListener();
        comLayout.setOnClickListener(navClickListener);
        personLayout.setOnClickListener(navClickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_activity);
        init(this);

        // Starting MainActivity and then finishing removes this screen from the back stack, so
        // pressing back from MainActivity does not land here.
        backButton.setOnClickListener(view -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });

    }

    //导航按钮点击事件
    private class NavClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.lin:
                    //公司管理
                    intent = new Intent(ErpMainActivity.this, ComActivity.class);
                    break;
                case R.id.lin01:
                    //人员管理
                    intent = new Intent(ErpMainActivity.this, PersonComActivity.class);
                    break;
                // Any other id returns early, so startActivity is never reached with an unassigned
                // intent.
                default:
                    return;
            }
            startActivity(intent);
        }
    }
}
