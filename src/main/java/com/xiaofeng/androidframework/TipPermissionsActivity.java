/*
 * Shows a screen that explains the permissions auto-dialing needs, and moves on to
 * AutoCallPhoneActivity once they are all granted. Each onResume checks requiredPermissions again
 * and goes to that screen when none is missing, so granting them and coming back advances on its
 * own. The OK button requests the whole array at once with code 100, and any denial shows a
 * warning dialog. The skip text opens the next screen with no permissions granted.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ruffian.library.RTextView;
import com.xiaofeng.utils.ContactUtil;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TipPermissionsActivity extends BaseActivity {

    private TextView titleText;                 //顶部标题
    private TextView tipText;                   //需要开启权限提示

    private TextView callPermissionText;        //拨打电话权限文本
    private TextView smsText;                   //发送短信权限文本
    private TextView recordText;                //拨打电话记录权限文本
    private TextView recordSaveText;            //保存文本记录至本地权限文本
    private TextView recordReadText;            //读取文本记录权限文本
    private TextView peopleReadText;            //读取联系人权限文本
    private TextView locationText;              //显示手机归属地权限文本

    private ImageView callIcon;                 //拨打电话权限图标
    private ImageView smsIcon;                  //发送短信权限图标
    private ImageView recordIcon;               //拨打电话记录权限图标
    private ImageView recordSaveIcon;           //保存文本记录至本地权限图标
    private ImageView recordReadIcon;           //读取文本记录权限图标
    private ImageView peopleReadIcon;           //读取联系人权限图标
    private ImageView locationIcon;             //显示手机归属地权限图标

    private ConstraintLayout callLayout;        //拨打电话权限布局
    private ConstraintLayout smsLayout;         //发送短信权限布局
    private ConstraintLayout recordLayout;      //拨打电话记录权限布局
    private ConstraintLayout recordSaveLayout;  //保存文本记录至本地权限布局
    private ConstraintLayout recordReadLayout;  //读取文本记录权限布局
    private ConstraintLayout peopleReadLayout;  //读取联系人权限布局
    private ConstraintLayout locationLayout;    //显示手机归属地权限布局

    private TextView bottomTipText;             //底部说明

    private RTextView okButton;                 //授权按钮

    private TextView skipText;                  //跳过按钮

    //定义需要的权限名称
    private String[] requiredPermissions = new String[]{
            "", "",
            "", "",
            "", "",
            "", "",
    };

    //定义没有授权的权限名称集合
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * Called from initData, so both buttons must already have been found by initView.
     */
    public void setClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用官方授权权限对话框
                ActivityCompat.requestPermissions(TipPermissionsActivity.this, requiredPermissions, 100);
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so Back from the auto-dial screen does not return
                // here.
                startActivity(new Intent(TipPermissionsActivity.this, AutoCallPhoneActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void initData(Context context) {
        setClickListeners();
    }

    @Override
    protected void initView(Context context) {
        // Only okButton and skipText get behaviour here; the other views are looked up and keep
        // their layout content.
        titleText = (TextView) findViewById(R.id.tv_top_name);
        tipText = (TextView) findViewById(R.id.tv_top_name_tip1);
        callIcon = (ImageView) findViewById(R.id.iv_call_icon);
        callPermissionText = (TextView) findViewById(R.id.tv_permissions_name1);
        callLayout = (ConstraintLayout) findViewById(R.id.cv_call_phone);
        smsIcon = (ImageView) findViewById(R.id.iv_sms_icon);
        smsText = (TextView) findViewById(R.id.tv_permissions_sms);
        smsLayout = (ConstraintLayout) findViewById(R.id.cv_send_sms);
        recordIcon = (ImageView) findViewById(R.id.iv_record_icon);
        recordText = (TextView) findViewById(R.id.tv_permissions_record);
        recordLayout = (ConstraintLayout) findViewById(R.id.cv_call_record);
        recordSaveIcon = (ImageView) findViewById(R.id.iv_record_save_icon);
        recordSaveText = (TextView) findViewById(R.id.tv_permissions_record_save);
        recordSaveLayout = (ConstraintLayout) findViewById(R.id.cv_call_record_save);
        recordReadIcon = (ImageView) findViewById(R.id.iv_record_read_icon);
        recordReadText = (TextView) findViewById(R.id.tv_permissions_read);
        recordReadLayout = (ConstraintLayout) findViewById(R.id.cv_call_record_read);
        peopleReadIcon = (ImageView) findViewById(R.id.iv_people_read_icon);
        peopleReadText = (TextView) findViewById(R.id.tv_permissions_people);
        peopleReadLayout = (ConstraintLayout) findViewById(R.id.cv_call_people_read);
        locationIcon = (ImageView) findViewById(R.id.iv_phone_location_icon);
        locationText = (TextView) findViewById(R.id.tv_permissions_phone_location);
        locationLayout = (ConstraintLayout) findViewById(R.id.cv_phone_location);
        bottomTipText = (TextView) findViewById(R.id.tv_bot_tip);
        okButton = (RTextView) findViewById(R.id.rtv_permissions_ok);
        skipText = (TextView) findViewById(R.id.tv_tip_skip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so that the view lookups succeed.
        setContentView(R.layout.activity_tip_permissions);
        init(this);
    }

    /**
     * 每次回到界面时检查权限是否都授权
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    /**
     * 检查所需权限是否都已授权，全部授权则直接进入自动拨号界面
     */
    private void checkPermissions() {
        // Rebuilt on every check, so permissions granted since the last check drop out of the
        // list.
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(TipPermissionsActivity.this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        // No missing permission means all were granted. Finishing keeps this screen off the back
        // stack, the same as the skip path.
        if (missingPermissions.size() <= 0) {
            startActivity(new Intent(this, AutoCallPhoneActivity.class));
            finish();
        }
    }

    /**
     * 权限授权情况的回调
     *
     * @param requestCode  请求码
     * @param permissions  权限名称
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, from the OK button, is handled. A single denied entry sets ok, so ok
        // means at least one denial. Grants do not advance from here; that is left to
        // checkPermissions in onResume.
        if (requestCode == 100) {
            boolean ok = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    ok = true;
                }
            }
            if (ok) {
                ContactUtil.showWaringDialog(TipPermissionsActivity.this, "").show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
