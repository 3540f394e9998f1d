/*
 * Shows a row of category tags and a vertical list of shop entries built from fixed sample data.
 * onCreate sets the layout, binds the views and then builds both lists. Only the back arrow and
 * the hardware back key do anything, and both close the activity.
 */
package com.hf.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hf.presenter.adapter.SmallAppAdapter;
import com.hf.widget.TagLayout;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.cart.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class NearSmallAppActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tiele_text)
    TextView mTvTieleText;
    @BindView(R.id.tl_tags)
    TagLayout mTlTags;
    @BindView(R.id.rl_small_app)
    RecyclerView mRlSmallApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_small_app);
        // Binding must come before initView, which uses mTlTags and mRlSmallApp.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_tiele_text, R.id.tl_tags, R.id.rl_small_app})
    public void onClick(View view) {
        // Only the back arrow has an action. Taps on the title, the tags and the list fall through
        // with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tiele_text:
                break;
            case R.id.tl_tags:
                break;
            case R.id.rl_small_app:
                break;
        }
    }

    @Override
    protected void initView(Context context) {

    }

    private void initView(){
        List<String> names = new ArrayList<>();
        names.add("全部");
        names.add("汽车");
        names.add("酒店");
        names.add("商城");
        names.add("餐饮");
        names.add("五金");
        names.add("水果");
        names.add("娱乐");
        names.add("教育");
        names.add("医疗");
        // Tags are set before the listener is attached. The listener gets the tapped tag's view,
        // its position and whether it is now selected.
        mTlTags.setTags(names);
        mTlTags.setOnSelectChangeListener(new TagLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChange(TextView tv, int position, boolean status) {
                if (status) {
                    tv.getText().toString();
                }
            }
        });

        List<ShopBean> beans = new ArrayList<>();
        // Five identical sample entries fill the list through SmallAppAdapter.
        for (int i=0; i<5; i++) {
            beans.add(new ShopBean("", "京东商城", "示例路88号示例大厦B座101室", "200m"));
        }
        // Vertical and not reversed, so items stack top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        mRlSmallApp.setLayoutManager(layoutManager);
        mRlSmallApp.setItemAnimator(new DefaultItemAnimator());
        SmallAppAdapter adapter = new SmallAppAdapter(this, beans);
        mRlSmallApp.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press goes through onClick, which finishes the activity. The event is not
        // consumed here; the superclass result is still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(mIvBack);
        }
        return super.onKeyDown(keyCode, event);
    }
}
