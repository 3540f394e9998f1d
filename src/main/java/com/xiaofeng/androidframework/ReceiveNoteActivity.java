/*
 * Shows a titled page that hosts a WebFragment in R.id.fl_web. onCreate reads the title, url and
 * isreturn extras before calling init(this), so that the fields are already set when initView uses
 * them. initView passes url to the fragment along with a sign value derived from isreturn.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.contacts.WebFragment;

public class ReceiveNoteActivity extends BaseActivity {
    private ImageView backImage;
    private TextView titleText;

    // 展示的标题
    private String title;

    // 当前显示网页的链接
    private String url;

    /**
     * Raw "isreturn" extra; it only decides the sign argument given to the web fragment.
     */
    private String isReturn;

    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivenote);

        Intent intent = this.getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        isReturn = intent.getStringExtra("isreturn");

        init(this);
    }

    @Override
    protected void initData(Context ctx) {

    }

    @Override
    protected void initView(Context ctx) {
        backImage = (ImageView) findViewById(R.id.img_return);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(title);
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // sign is "2" only when isreturn is exactly "0"; a missing, empty or any other value gives
        // "1".
        bundle.putString("sign", (!TextUtils.isEmpty(isReturn) && "0".equals(isReturn)) ? "2" : "1");
        webFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_web, webFragment);
        ft.show(webFragment);
        ft.commit();
    }

}
