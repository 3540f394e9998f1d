/*
 * Shows the goods-management home screen of six TextView entries and turns taps on them into calls
 * to GoodsMainActivity.showFragment. The root view is inflated once in onCreate and returned by
 * onCreateView, which binds it through MainFragment$$ViewBinder; onDestroyView undoes that
 * binding. The hosting context must be a GoodsMainActivity, because onAttach casts it and onClick
 * calls into it.
 */
package com.hf.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hf.view.activity.GoodsMainActivity;
import com.xiaofeng.androidframework.R;

/**
 * 货品管理主页
 */
public class MainFragment extends Fragment {

    private View rootView;

    @BindView(R.id.tv_inventory)
    TextView mTvInventory;
    @BindView(R.id.tv_goods_in)
    TextView mTvGoodsIn;
    @BindView(R.id.tv_goods_out)
    TextView mTvGoodsOut;
    @BindView(R.id.tv_loss_goods)
    TextView mTvLossGoods;
    @BindView(R.id.tv_check_goods)
    TextView mTvCheckGoods;
    @BindView(R.id.tv_checking)
    TextView mTvChecking;
    /**
     * Set in onAttach, which runs before onCreateView creates the clickable views.
     */
    private GoodsMainActivity activity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            activity = (GoodsMainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is already set here because onCreate, which inflates it, runs before
        // onCreateView. The inflater and container arguments are not used.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getActivity(), R.layout.fragment_goods_main, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields and listeners set at bind. Since unbind throws on a second call, each
        // onDestroyView must follow an onCreateView that bound again.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_inventory, R.id.tv_goods_in, R.id.tv_goods_out, R.id.tv_loss_goods, R.id.tv_check_goods, R.id.tv_checking})
    public void onClick(View view) {
        // Each entry maps to a fixed argument; for example, tapping tv_loss_goods passes 4 to
        // showFragment.
        switch (view.getId()) {
            case R.id.tv_inventory:
                activity.showFragment(1);
                break;
            case R.id.tv_goods_in:
                activity.showFragment(2);
                break;
            case R.id.tv_goods_out:
                activity.showFragment(3);
                break;
            case R.id.tv_loss_goods:
                activity.showFragment(4);
                break;
            case R.id.tv_check_goods:
                activity.showFragment(5);
                break;
            case R.id.tv_checking:
                //盘点
                break;
            default:
                break;
        }
    }

}
