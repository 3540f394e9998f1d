/*
 * Shows a loss-report form of six text fields and a submit button, and checks the input when
 * submit is tapped. LossGoodsFragment$$ViewBinder writes the views directly into the annotated
 * fields and routes every click to onClick. On a submit click, onClick runs validateInput, which
 * reads each field, trims it and shows a prompt for the first empty one.
 */
package com.hf.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

/**
 * 货品报损
 */
public class LossGoodsFragment extends BaseFragment {

    /**
     * These fields stay package-private because the binder in this package assigns them directly.
     * They are null before binding and after unbind.
     */
    @BindView(R.id.et_goods_name)
    EditText mEtGoodsName;
    @BindView(R.id.et_goods_code)
    EditText mEtGoodsCode;
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.et_user)
    EditText mEtUser;
    @BindView(R.id.et_warehouse)
    EditText mEtWarehouse;
    @BindView(R.id.et_time)
    EditText mEtTime;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDataLoaded(Object data, String action) {

    }

    @Override
    protected void onDataFailed(String action) {

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain all seven bound ids, because the binder looks each one up as
        // required.
        return R.layout.fragment_edit_loss;
    }

    @OnClick({R.id.et_goods_name, R.id.et_goods_code, R.id.et_reason, R.id.et_user, R.id.et_warehouse, R.id.et_time, R.id.btn_submit})
    public void onClick(View view) {
        // Taps on the six text fields also reach this switch but fall through to default, so only
        // the submit button has an effect.
        switch (view.getId()) {
            case R.id.btn_submit:
                validateInput();
                break;

            default:
                break;
        }
    }

    /**
     * Fields are checked in screen order and only the first empty one is reported through ToastUtils.show,
     * so the user fixes one field at a time. Each value is trimmed first, so a field holding only
     * spaces counts as empty.
     */
    private void validateInput() {
        String goodsName = mEtGoodsName.getText().toString().trim();
        String goodsCode = mEtGoodsCode.getText().toString().trim();
        String reason = mEtReason.getText().toString().trim();
        String user = mEtUser.getText().toString().trim();
        String warehouse = mEtWarehouse.getText().toString().trim();
        String time = mEtTime.getText().toString().trim();

        // Example: with name "A" and code "   ", the code trims to "". The first test passes and
        // the second shows the goods-code prompt, so reason, user, warehouse and time are not
        // checked.
        if (TextUtils.isEmpty(goodsName)) {
            ToastUtils.show("请输入货品名称");
        } else if (TextUtils.isEmpty(goodsCode)) {
            ToastUtils.show("请输入货品编号");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtils.show("请输入报损原因");
        } else if (TextUtils.isEmpty(user)) {
            ToastUtils.show("请输入用户名");
        } else if (TextUtils.isEmpty(warehouse)) {
            ToastUtils.show("请输入库房");
        } else if (TextUtils.isEmpty(time)) {
            ToastUtils.show("请输入时间");
        }
    }
}
