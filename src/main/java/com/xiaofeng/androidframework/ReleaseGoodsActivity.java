/*
 * Shows the goods-release form. initView binds the layout's views and routes clicks on the back,
 * save, release, camera, category, spec and description controls to onClick. initData then passes
 * the price and commission fields to GoodsPrice.setPricePoint. Back closes the screen, and the
 * spec and description rows open GoodsNormsActivity and DescriptionActivity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaofeng.tools.GoodsPrice;

import app.base.BaseActivity;

/**
 * 货源发布页面
 */
public class ReleaseGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields because initData uses them after initView assigns them, so initView must run
     * first.
     */
    private EditText priceEdit, commissionEdit;

    @Override
    protected void initData(Context mApplicationContext) {
        GoodsPrice.setPricePoint(priceEdit);
        GoodsPrice.setPricePoint(commissionEdit);
    }

    @Override
    protected void initView(Context mContext) {
        ImageView returns = findViewById(R.id.returns);
        Button save = findViewById(R.id.bt_save);
        Button release = findViewById(R.id.bt_release);
        ImageView cameraRelease = findViewById(R.id.camera_release);
        EditText goodsName = findViewById(R.id.goods_name);
        RelativeLayout goodsClass = findViewById(R.id.goodsclassfiy);
        TextView classfiy = findViewById(R.id.classfiy);
        RelativeLayout goodsNorms = findViewById(R.id.goodsnorms);
        TextView norms = findViewById(R.id.norms);
        priceEdit = findViewById(R.id.price);
        commissionEdit = findViewById(R.id.commission);
        EditText repertory = findViewById(R.id.repertory);
        RelativeLayout description = findViewById(R.id.description);

        returns.setOnClickListener(this);
        release.setOnClickListener(this);
        save.setOnClickListener(this);
        cameraRelease.setOnClickListener(this);
        goodsClass.setOnClickListener(this);
        description.setOnClickListener(this);
        goodsNorms.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.releasegoods);
        // Called after setContentView because the view lookups in initView need the inflated
        // layout.
        init(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; this one listener serves every control wired in
        // initView.
        switch (v.getId()){
            case R.id.returns:
                finish();
                break;
            case R.id.bt_save:

                break;
            case R.id.bt_release:

                break;
            case R.id.camera_release:

                break;
            case R.id.goodsclassfiy:

                break;
            case R.id.goodsnorms:
                startActivity(new Intent(ReleaseGoodsActivity.this, GoodsNormsActivity.class));
                break;
            case R.id.description:
                startActivity(new Intent(ReleaseGoodsActivity.this, DescriptionActivity.class));
                break;
        }
    }
}
