/*
 * Shown after a successful sign-in and offers sharing options. initData stores the "sucessId"
 * extra. onClick later appends it to the news-share page address, so the order in which initData
 * and initView run does not affect it. Choosing the news share opens a CommonWebActivity and
 * closes this screen. The no-share text and the back icon just close it.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.xiaofeng.entity.StaticUser;

public class QiandaoSucessActivity extends BaseActivity implements View.OnClickListener {

    private String successId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao_sucess);
        init(this);
    }

    @Override
    protected void initData(Context context) {
        // The extra key is spelled "sucessId", and callers must use that exact spelling. If the
        // extra is missing this is null, and string concatenation then sends the text "null" as
        // the conditions parameter.
        successId = getIntent().getStringExtra("sucessId");
    }

    @Override
    protected void initView(Context context) {
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_newsshare);
        RelativeLayout stationLayout = (RelativeLayout) findViewById(R.id.rl_netstation);
        RelativeLayout productLayout = (RelativeLayout) findViewById(R.id.rl_chanpin);
        TextView noShareText = (TextView) findViewById(R.id.tv_noshare);

        ImageView backImage = (ImageView) findViewById(R.id.back);

        shareLayout.setOnClickListener(this);
        stationLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        noShareText.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the share page with the user id and success id as query parameters. finish()
            // removes this screen, so going back from the web page does not return here.
            case R.id.rl_newsshare:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("title", "新闻分享");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "0");
                intent.putExtra("url", "http://www.mall.example/ea/mappointment/ea_informationList.jspa?sccId=" + StaticUser.userid + "&conditions=" + successId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_netstation:
                break;
            case R.id.rl_chanpin:
                break;
            // Falls through: the no-share text and the back icon both just close the screen.
            case R.id.tv_noshare:
            case R.id.back:
                finish();
                break;
        }
    }
}
