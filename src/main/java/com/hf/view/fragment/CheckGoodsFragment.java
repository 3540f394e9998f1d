/*
 * Shows the goods picked for a stock count in a vertical list and keeps running totals of their
 * count and value. loadData builds the list, its adapter and the backing goods list, then
 * subscribes to EventBus. Each sticky CartEvent from ChooseGoodsFragment appends its items, adds
 * to both totals and reveals the save button. The scan button opens CaptureActivity, and the add
 * button asks the host activity to show another fragment. onDestroy ends the subscription.
 */
package com.hf.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartItem;
import butterknife.BindView;
import butterknife.OnClick;

import com.Zxing.CaptureActivity;
import com.hf.presenter.adapter.GoodsAdapter;
import com.ruffian.library.RTextView;
import com.xiaofeng.androidframework.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 盘点商品
 */
public class CheckGoodsFragment extends BaseFragment {

    @BindView(R.id.rtv_gooods_out_date)
    RTextView mRtvGooodsOutDate;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.rv_seach_goods)
    RecyclerView mRvSeachGoods;
    @BindView(R.id.ll_search_goods)
    LinearLayout mLlSearchGoods;
    @BindView(R.id.ib_scan)
    ImageButton mIbScan;
    @BindView(R.id.ib_add)
    ImageButton mIbAdd;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.rl_save)
    RelativeLayout mRlSave;
    /**
     * quantity and amount are running sums over every CartEvent received since this fragment was
     * created, and nothing here resets them.
     */
    private int quantity;
    private double amount;
    private GoodsAdapter adapter;
    private List<CartItem> goods;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_goods;
    }

    @Override
    protected void loadData() {
        mRvSeachGoods.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        mRvSeachGoods.setItemAnimator(new DefaultItemAnimator());
        goods = new ArrayList<>();
        adapter = new GoodsAdapter(activity,goods);
        mRvSeachGoods.setAdapter(adapter);
        // Last, as a sticky event is delivered during register and needs goods and adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDataLoaded(Object object, String url) {

    }


    @Override
    protected void onDataFailed(String url) {

    }

    /**
     * MAIN thread mode delivers on the UI thread, so the view updates below are allowed. Because
     * the subscription is sticky, an event posted before registration still arrives during
     * register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChooseBeanMap(ChooseGoodsFragment.CartEvent event) {
        mLlSearchGoods.setVisibility(View.VISIBLE);
        // Counts add up across events: events with counts 2 and then 3 show 盈亏数量（5）.
        quantity += event.getCount();
        mTvGoodsCount.setText(String.valueOf("盈亏数量（" +quantity+ "）"));
        amount += event.getTotal();
        // amount is appended with Java's default double text, so a total of 12.5 shows as ￥12.5.
        mTvPrice.setText(String.valueOf("盈亏金额：￥" +amount ));
        goods.addAll(event.getItems());
        adapter.notifyDataSetChanged();
        // Clearing the sticky event stops it from being delivered again on a later register, which
        // would add the same items and totals a second time.
        EventBus.getDefault().removeStickyEvent(event);
        mBtnSave.setVisibility(View.VISIBLE);
        mTvHint.setVisibility(View.GONE);
    }

    @OnClick({R.id.rtv_gooods_out_date, R.id.tv_goods_count, R.id.tv_price, R.id.rv_seach_goods, R.id.ll_search_goods, R.id.ib_scan, R.id.ib_add, R.id.btn_save, R.id.rl_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_scan:
                Intent listIntent = new Intent(getActivity(), CaptureActivity.class);
                // Because the activity starts it, the result with request code 300 reaches the
                // activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(listIntent,300);
                break;
            case R.id.ib_add:
                activity.showFragment(10);
                break;
            // Every other bound view, btn_save included, ends here with no action.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in loadData, so the bus no longer holds this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
