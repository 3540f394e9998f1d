/*
 * Shows a customer-service hotline page with a back button and two tappable rows. Each row asks
 * ContactUtil to obtain the call-phone permission under its own request code, 512 or 768, and
 * keeps the returned dialog. onRequestPermissionsResult maps the granted code back to one of three
 * stored numbers and dials it. onResume closes a dialog left showing, and onDestroy closes it and
 * clears the reference.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.widget.CommomDialog;

/**
 * 功能描述：客服热线页面 <br>
 */
public class Contact_telephoneActivity extends BaseActivity {

    private ImageView backButton;

    private RelativeLayout callLayout1;

    private RelativeLayout callLayout2;

    /**
     * The three numbers line up with request codes 256, 512 and 768 in onRequestPermissionsResult.
     */
    private String number1 = "";
    private String number2 = "";
    private String number3 = "";

    /**
     * 权限弹窗
     */
    private CommomDialog permissionDialog;

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.kefu_fanhui);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        callLayout1 = findViewById(R.id.b_d_2);
        callLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
               // The second row requests with code 512, which dials number2 once the permission is
               // granted.
               permissionDialog = ContactUtil.obtainCallPhonePermissions(Contact_telephoneActivity.this, 512, number2,"");
            }
        });


        callLayout2 = findViewById(R.id.b_d_3);
        callLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The third row requests with code 768, which dials number3 once the permission is
                // granted.
                permissionDialog = ContactUtil.obtainCallPhonePermissions(Contact_telephoneActivity.this, 768, number3,"");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_telephone);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the reference cleared on destroy, so a dialog still showing
        // is not left tied to a finished activity.
        if(permissionDialog!=null){
            if(permissionDialog.isShowing()){
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The number is chosen only when the first result is a grant; a denial or an empty array
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String number = "";
            switch (requestCode) {
                case 256:
                    number = number1;
                    break;
                case 512:
                    number = number2;
                    break;
                case 768:
                    number = number3;
                    break;
                // Unrecognized request codes return before dialing.
                default:
                    return;
            }
            ContactUtil.localcall(number, Contact_telephoneActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果权限弹窗还显示，则关闭
        if(permissionDialog!=null&&permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }
}
