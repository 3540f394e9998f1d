/*
 * Shows a product list backed by WuPinAdapter and lets the user go back or open the product launch
 * screen. onCreate sets the layout before init, so the view lookups reached through init find
 * inflated views. initView binds the adapter to the products list and then fills that list.
 * initData attaches click listeners to views that initView looked up, so it depends on initView
 * having run first.
 */
package com.dorvotro.erp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.bean.WuPinBean;
import com.xiaofeng.androidframework.R;

import app.adapter.WuPinAdapter;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品设计
 */
public class DesignActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView addButton;
    private ListView listView;
    /**
     * Owned by this activity and passed to the adapter, which reads this same list object.
     */
    private final List<WuPinBean> products = new ArrayList<>(); //物品

    @Override
    protected void initData(final Context context) {
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
        });
    }

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.fanhui);
        addButton = findViewById(R.id.tianjia);
        listView = findViewById(R.id.listview);

        WuPinAdapter adapter = new WuPinAdapter(products, context);
        listView.setAdapter(adapter);

        // The bean is created once, outside the loop, so after nine passes the list holds nine
        // references to one object, each showing the same vocation name.
        WuPinBean bean = new WuPinBean();
        for (int i = 0; i < 9; i++) {
            bean.setVocationName("行业名称");
            products.add(bean);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener; an id matching neither case does nothing.
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;

            case R.id.tianjia:
                startActivity(new Intent(DesignActivity.this, ProductLaunchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design);
        init(this);
    }
}
