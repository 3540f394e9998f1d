/*
 * Shows the fragment_add_goods layout through BaseFragment, with no loading step and no handling
 * of results or errors.
 */
package com.hf.view.fragment;

import com.xiaofeng.androidframework.R;

public class AddGoodsFragment2 extends BaseFragment {


    @Override
    protected void loadData() {

    }

    @Override
    protected void onDataLoaded(Object obj, String msg) {

    }

    @Override
    protected void onDataFailed(String errMsg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_goods;
    }
}
