/*
 * Collects a new login password twice, requires both entries to match and to be at least five
 * characters long, then sends it through ApiRequester.updatePwd with successListener and
 * errorListener as callbacks. successListener parses the reply into a BackBean; a result of "0"
 * opens LoginActivity and closes this screen. Any other result and any network error show the same
 * failure toast and leave the screen open.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.BackBean;
import com.dorvotro.util.LoadingDialog;

import com.android.volley.Response;
import com.google.gson.Gson;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.HashMap;

public class ChangePassWordActivity extends BaseActivity {

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private HashMap<String, Object> paramsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        init(ChangePassWordActivity.this);
    }

    @Override
    protected void initView(Context context) {
        passwordEdit = findViewById(R.id.reg_main_etpass_validate);
        confirmPasswordEdit = findViewById(R.id.reg_main_etpasstwo_validate);
        Button confirmButton = findViewById(R.id.reg_main_btn_sure_validate);
        ImageView backImage = findViewById(R.id.login_reurn);

        backImage.setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(v -> {

            String msg = "";
            // Matching is checked before length, so "abcd" and "abce" report the mismatch, while
            // "abcd" typed twice reports the length rule.
            if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                // Exactly five characters passes, and four fails.
                if (passwordEdit.getText().toString().length() >= 5) {
                    paramsMap = new HashMap<String, Object>();
                    // The "pahe" key carries the change-password type constant alongside the new
                    // password.
                    paramsMap.put("pahe", DictData.CHANGE_PASSWORD_TYPE);
                    paramsMap.put("password", passwordEdit.getText().toString());
                    ApiRequester.getInstance(ChangePassWordActivity.this).updatePwd(paramsMap, successListener, errorListener);
                    // Returning here skips the toast below, so a toast appears only when one of
                    // the validation checks set a message.
                    return;
                } else {
                    msg = "密码不能少于5位";
                }
            } else {
                msg = "密码不一致";
            }
            ToastUtils.show(msg);
        });
    }

    @Override
    protected void initData(Context context) {

    }

    private Response.ErrorListener errorListener = error -> {
        LoadingDialog.showToast(ChangePassWordActivity.this, "修改失败！");
    };
    /**
     * Runs when the request succeeds at the network level, so the server's own verdict still has
     * to be read from the parsed result field.
     */
    private Response.Listener<String> successListener = response -> {
        Gson parser = new Gson();
        BackBean bean = parser.fromJson(response, BackBean.class);
        // Only the exact string "0" counts as success; any other value, including a missing
        // result, takes the failure branch.
        if ("0".equals(bean.getResult())) {
            LoadingDialog.showToast(ChangePassWordActivity.this, "修改成功！");
            startActivity(new Intent(ChangePassWordActivity.this, LoginActivity.class));
            finish();
        } else {
            LoadingDialog.showToast(ChangePassWordActivity.this, "修改失败！");
        }
    };
}
