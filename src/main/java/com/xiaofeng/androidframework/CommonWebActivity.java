/*
 * Shows a web page inside a WebFragment beneath a title bar with back and share controls. onCreate
 * reads the title, sign, url and titleshow extras into fields before calling init. initView builds
 * the fragment arguments: in one title case it appends the device's ANDROID_ID to the url and
 * forwards the body and type extras, otherwise it passes the url unchanged. initData then sets the
 * title text and the bar, back and share visibility from titleshow.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.contacts.WebFragment;
import app.common.crash.report.ErrorReporter;

/**
 * 用于显示一般的网页，显示在页面上加了“返回键”，“标题”
 * 此界面使用Fragment实现
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebActivity extends BaseActivity {
    private String title;   // 网页的标题
    private String sign;  // 签名
    private String url ;      // 连接地址,即将加载的网页的地址
    private TextView titleView;  // 标题控件
    private ImageView backButton; // 后退按钮
    private RelativeLayout titleBar; // 标题布局，用来设置是否显示标题
    /**
     * 标题栏的显示状态
     *
     * 0 表示标题栏不显示
     * 2 表示标题栏显示，后退按钮不显示
     * 3 表示分享按钮显示
     */
    private String titleShow;
    private ImageButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_activity_web);
        // The fields are filled before init(this), so any view setup it triggers sees the intent's
        // values.
        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        sign = intent.getStringExtra("sign");
        url = intent.getStringExtra("url");
        titleShow = intent.getStringExtra("titleshow");
        init(this);  // 初始化一切必须的参数
        Log.e("", "onCreate: "+url );

    }

    @Override
    protected void initData(Context context){
        // Comparing the literal against titleShow keeps a missing extra from throwing; a null
        // value matches no branch and leaves the default visibility.
        if("0".equals(titleShow)){
            try{
                if(titleBar!=null)
                    titleBar.setVisibility(View.GONE);
            }catch (Exception e){
                // Visibility failures go to ErrorReporter instead of ending the activity.
                ErrorReporter.report("",e.getMessage());
            }
        }else if("2".equals(titleShow)){
            try{
                if(titleBar!=null)
                    titleBar.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }catch (Exception e){
                ErrorReporter.report("",e.getMessage());
            }
        }else if("3".equals(titleShow)){
            // Value "3" only reveals the share button; the title bar and back button keep their
            // current state.
            shareButton.setVisibility(View.VISIBLE);
        }
        if(url.contains("")){
            backButton.setVisibility(View.GONE);
        }
        titleView.setText(title);
    }

    /**
     * 获取Android手机设备ID
     */
    public String forAndroidDeviceId() {
        // Returns whatever Settings.Secure gives for ANDROID_ID, which can itself be null, or
        // falls back to "" if the read throws.
        String m_szAndroidID = null;
        try {
            m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("androidId", "" + m_szAndroidID);
            return m_szAndroidID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化控件并加载网页Fragment
     */
    @Override
    protected void initView(Context context) {
        titleView = (TextView) findViewById(R.id.text_title);
        backButton = (ImageView) findViewById(R.id.img_return);
        titleBar = findViewById(R.id.l1); // 标题布局，用来设置是否显示标题
        shareButton = findViewById(R.id.share);
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();

            if("".equals(title)){ // 需要传递url，body，type
                // The device id is appended straight after the url with no separator, so the url
                // must already end where the id belongs.
                bundle.putString("url", url+forAndroidDeviceId());
                String body = getIntent().getStringExtra("body");

                String type = getIntent().getStringExtra("type");
                bundle.putString("body", body);
                bundle.putString("type", type);
            }else
                bundle.putString("url", url);

        // Sign and title are passed in every case, whichever branch built the url.
        bundle.putString("sign", sign);  // 签名
        bundle.putString("title", title);
        webFragment.setArguments(bundle);
        // The fragment is added into the fl_web container. commit only schedules the transaction,
        // so the page starts loading after onCreate returns.
        FragmentTransaction fragementTransaction = getSupportFragmentManager().beginTransaction();
         fragementTransaction.add(R.id.fl_web, webFragment);
        fragementTransaction.show(webFragment);
        fragementTransaction.commit();
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
