/*
 * Shows a menu of seven personal credential kinds. Clicking a row stores its code, from "001" to
 * "007", in the static StaticUser.poperator and opens PeBusinesswebsiteActivity, which reads that
 * code for its title and its server requests. The back arrow closes the screen instead.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;

/**
 * One click handler serves every row and the back arrow; initData registers the activity itself as
 * their listener.
 */
public class PeCertificateActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout shenfenLayout;
    private LinearLayout jiankangLayout;
    private LinearLayout jiehunLayout;
    private LinearLayout jiashizhengLayout;
    private LinearLayout gongzuozhengLayout;
    private LinearLayout biyezhengLayout;
    private LinearLayout xueshengzhengLayout;
    private ImageView backButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ativity_certificates);
        init(this);
    }

    /**
     * Looks up the seven credential rows and the back arrow from the ativity_certificates layout,
     * so initData can attach listeners to them.
     */
    protected void initView(Context context) {
        this.jiankangLayout = (LinearLayout) this.findViewById(R.id.ll_person_jiankang);
        this.jiehunLayout = (LinearLayout) this.findViewById(R.id.ll_person_jiehun);
        this.jiashizhengLayout = (LinearLayout) this.findViewById(R.id.ll_person_jiashizheng);
        this.gongzuozhengLayout = (LinearLayout) this.findViewById(R.id.ll_person_gongzuozheng);
        this.biyezhengLayout = (LinearLayout) this.findViewById(R.id.ll_person_biyezheng);
        this.xueshengzhengLayout = (LinearLayout) this.findViewById(R.id.ll_person_xueshengzheng);
        this.shenfenLayout = (LinearLayout) this.findViewById(R.id.ll_person_shenfen);
        this.backButton = (ImageView) this.findViewById(R.id.fanhui);
    }

    protected void initData(Context context) {
        this.backButton.setOnClickListener(this);
        this.shenfenLayout.setOnClickListener(this);
        this.jiankangLayout.setOnClickListener(this);
        this.jiehunLayout.setOnClickListener(this);
        this.jiashizhengLayout.setOnClickListener(this);
        this.gongzuozhengLayout.setOnClickListener(this);
        this.biyezhengLayout.setOnClickListener(this);
        this.xueshengzhengLayout.setOnClickListener(this);
    }

    /**
     * The code must be stored before the activity starts, because the opened screen reads
     * StaticUser.poperator in initView and in its first query.
     */
    public void onClick(View v) {
        {
            // Stays null for the back arrow and for any unlisted view, so no activity is started
            // in those cases.
            Intent cardIntent = null;
            switch (v.getId()) {
                case R.id.fanhui:
                    finish();
                    break;
                case R.id.ll_person_shenfen:
                    // These codes map rows to credential kinds. The same codes choose titles in
                    // PeBusinesswebsiteActivity, so changing one means changing both files.
                    StaticUser.poperator = "001";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_jiankang:
                    StaticUser.poperator = "002";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_jiehun:
                    StaticUser.poperator = "003";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_jiashizheng:
                    StaticUser.poperator = "004";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_gongzuozheng:
                    StaticUser.poperator = "005";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_biyezheng:
                    StaticUser.poperator = "006";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
                    break;
                case R.id.ll_person_xueshengzheng:
                    StaticUser.poperator = "007";
                    cardIntent = new Intent(this.context, PeBusinesswebsiteActivity.class);
            }
            if (cardIntent != null) {
                startActivity(cardIntent);
            }
        }

    }
}
