/*
 * Shows a list of small-app entries in a swipe list whose rows carry a right-side delete button. A
 * row of icons and an area above the list open NearSmallAppActivity. onCreate sets the layout and
 * binds the annotated views and click handler; then initView fills smallApps with ten sample
 * entries and hands that list to the adapter. The delete menu removes entries from that same list
 * and notifies the adapter, so smallApps must remain the list the adapter was given. Back presses
 * from the icon or the hardware key both go through onClick, which finishes the activity.
 */
package com.hf.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hf.presenter.adapter.SmallAppAdapter;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.cart.ShopBean;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小程序页面
 */
public class SearchSmallAppActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tiele_text)
    TextView mTvTieleText;
    @BindView(R.id.ll_search_small_app)
    LinearLayout mLlSearchSmallApp;
    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;
    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;
    @BindView(R.id.iv_icon3)
    ImageView mIvIcon3;
    @BindView(R.id.iv_icon4)
    ImageView mIvIcon4;
    @BindView(R.id.rl_small_apps)
    RelativeLayout mRlSmallApps;
    @BindView(R.id.rl_small_app)
    SwipeRecyclerView mRlSmallApp;
    private List<ShopBean> smallApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_small_app);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses mRlSmallApp.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 模拟添加数据
     */
    private void fillSampleData() {
        // Adds ten identical entries with only the name set. It needs smallApps to exist already,
        // which initView arranges.
        for (int i = 0; i < 10; i++) {
            smallApps.add(new ShopBean("", "京东商城", "", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action is handled, so one press calls onClick once, which finishes
        // through the iv_back case. super still receives the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onClick(mIvBack);
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.tv_tiele_text, R.id.ll_search_small_app, R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3, R.id.iv_icon4, R.id.rl_small_apps, R.id.rl_small_app})
    public void onClick(View view) {
        Intent intent;
        // The title, search box and list ids are listed in @OnClick but have no case here, so
        // clicks on them do nothing.
        switch (view.getId()) {
            // This area and the four icons all start the same NearSmallAppActivity without extras.
            case R.id.rl_small_apps:
                intent = new Intent(getApplicationContext(), NearSmallAppActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_icon1:
            case R.id.iv_icon2:
            case R.id.iv_icon3:
            case R.id.iv_icon4:
                intent = new Intent(getApplicationContext(), NearSmallAppActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        smallApps = new ArrayList<>();
        fillSampleData();
        // the swipe menu and listeners go on before the adapter
        mRlSmallApp.setLayoutManager(new LinearLayoutManager(this));
        mRlSmallApp.setSwipeMenuCreator(swipeMenuCreator);
        mRlSmallApp.setOnItemMenuClickListener(mItemMenuClickListener);
        mRlSmallApp.setOnItemClickListener(mItemClickListener);
        mRlSmallApp.setAdapter(new SmallAppAdapter(this, smallApps));
    }
    /**
     * Field initializers run when the activity object is built, before onCreate. So this creator
     * and the two listeners below are already set when initView passes them to the list.
     */
    private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The dp_60 dimension is converted to pixels for the screen density, so the button
            // keeps one physical width across devices.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_60);
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(SearchSmallAppActivity.this.getApplicationContext())
                        .setBackground(R.drawable.rectangle_52_52)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closing first returns the row to its unswiped state before it is removed.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int position = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only the right menu gets an item, so this is the only branch that can fire. For
            // example, deleting adapterPosition 3 of 10 removes the fourth entry and leaves 9, and
            // notifyItemRemoved(3) moves the later rows up by one.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                ToastUtils.show("list第" + adapterPosition + "; 右侧菜单第" + position);
                smallApps.remove(adapterPosition);//删除事件
                mRlSmallApp.getAdapter().notifyItemRemoved(adapterPosition);
            }
        }
    };
    /**
     * Item的点击监听。
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initData(Context context) {

    }
}
