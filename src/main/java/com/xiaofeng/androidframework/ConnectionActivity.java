/*
 * Shows a contact page with two call buttons and a back button. Each call button asks ContactUtil
 * to obtain the call-phone permission under its own request code, 256 or 512, and keeps the
 * returned dialog. When the permission result comes back, onRequestPermissionsResult maps that
 * code back to the matching number and dials it. onResume closes any permission dialog still
 * showing.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.widget.CommomDialog;

/**
 * 功能描述：点击联系我们页面拨打电话页面 <br>
 */
public class ConnectionActivity extends BaseActivity {
    /**
     * Found in initView, so initData must run after initView or these listeners would be set on
     * null views.
     */
    private ImageButton callButton1;
    private ImageButton callButton2;
    private String callNumber1;
    private String callNumber2;
    private ImageView backButton;
    /**
     * 权限弹窗
     */
    private CommomDialog permissionDialog;

    @Override
    protected void initData(Context context) {

        backButton.setOnClickListener(v -> finish());

        callButton1.setOnClickListener(v -> {
            // The returned dialog is kept so onResume can close it after the user comes back from
            // the system permission screen.
            ConnectionActivity.this.permissionDialog = ContactUtil.obtainCallPhonePermissions(ConnectionActivity.this, 256, callNumber1,"");
        });

        callButton2.setOnClickListener(v -> {
            ConnectionActivity.this.permissionDialog = ContactUtil.obtainCallPhonePermissions(ConnectionActivity.this, 512, callNumber2,"");
        });
    }

    @Override
    protected void initView(Context context) {
        callButton1 = findViewById(R.id.Connection_call1);
        callButton2 = findViewById(R.id.Connection_call2);
        backButton = findViewById(R.id.fanhui);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        // Both numbers are set here and read only when a click or permission result happens, so
        // their current value at that moment is what gets dialed.
        callNumber1 = "";
        callNumber2 = "";
        init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since each request asks for one permission; a denial
        // or an empty result array dials nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String number = "";
            switch (requestCode) {
                case 256:
                    number = callNumber1;
                    break;
                case 512:
                    number = callNumber2;
                    break;
                // An unknown request code returns before ContactUtil.localcall, so only codes this
                // page issued can start a call.
                default:
                    return;
            }
            ContactUtil.localcall(number, ConnectionActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果权限弹窗还显示，则关闭
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
