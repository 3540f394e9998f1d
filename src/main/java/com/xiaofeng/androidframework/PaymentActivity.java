/*
 * Lets the user change the payment password, following the same steps as the login-password screen
 * with different rules and a different endpoint. The confirm button compares the old code with
 * StaticUser.paymentCode and requires both new entries to match and be exactly six characters
 * long. submitPaymentCode then posts the user id and the new code. A reply tagged PAYMENT_STATUS
 * with result "0" caches the new code in StaticUser and closes the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
    private ImageView backButton;
    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Button confirmButton;
    private TextView findPassText;
    /**
     * Handles only PAYMENT_STATUS messages, whose obj carries the reply as JSON text.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RequestPortUrl.PAYMENT_STATUS) {
                String value = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(value);
                    // Success is a result of "0"; other values and text that fails to parse both
                    // show the failure toast and leave the screen open.
                    if ("0".equals(obj.getString("result"))) {
                        // Updating the cached code means the next change compares the old entry
                        // against this new value.
                        StaticUser.paymentCode = newPassEdit.getText().toString();
                        ToastUtils.show("交易密码修改成功");
                        finish(); // 关闭当前界面
                    } else {
                        ToastUtils.show("交易密码修改失败。请稍后再试");
                    }
                } catch (JSONException e) {
                    ToastUtils.show("交易密码修改失败。请稍后再试");
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init(this);
    }
    private void submitPaymentCode() {
        List<NameValuePair> params = new ArrayList<>();
        // The user is identified here by StaticUser.userid, not by the phone number used on the
        // login-password screen.
        params.add(new BasicNameValuePair("sccIdS", StaticUser.userid));
        params.add(new BasicNameValuePair("paymentCode", newPassEdit.getText().toString()));

        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        // The handler matches on this what value.
        worker.messageWhat = RequestPortUrl.PAYMENT_STATUS;
        worker.url = "http://www.portal.example/ea/android/sajax_ea_wfjPaymentCode.jspa";
        worker.postParams();
    }

    @Override
    protected void initData(Context activity) {
        backButton.setOnClickListener(v -> finish());
        findPassText.setOnClickListener(v -> {
            StaticUser.paystate = 1; // 交易码密码
            Intent intent = new Intent(this, ValidateActicity.class);
            intent.putExtra("type", 1);
            // Type 1 with paystate 1 marks the payment-code case. Unlike the login-password
            // screen, this screen closes after opening the validation screen.
            startActivity(intent);
            finish();
        });
        confirmButton.setOnClickListener(v -> {
            String tip;
            // Checks stop at the first failure: old code, then matching entries, then length.
            // "12345" entered twice fails only the length test, and any six characters pass, since
            // only the length is tested.
            if (!oldPassEdit.getText().toString().equals(StaticUser.paymentCode)) {
                tip = "请输入正确的原始交易密码";
                ToastUtils.show(tip);
                return;
            }

            if (!newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
                tip = "两次新密码输入不一致";
                ToastUtils.show(tip);
                return;
            }

            if (newPassEdit.getText().toString().length() == 6) {
                submitPaymentCode();
            } else {
                tip = "交易密码为6为数字组成";
                ToastUtils.show(tip);
            }
        });
    }

    @Override
    protected void initView(Context activity) {
        backButton = (ImageView) findViewById(R.id.pass_reurn);
        oldPassEdit = (EditText) findViewById(R.id.old_pass1);
        newPassEdit = (EditText) findViewById(R.id.new_pass1);
        confirmPassEdit = (EditText) findViewById(R.id.new_pass2);
        confirmButton = (Button) findViewById(R.id.btn_ensure);
        findPassText = (TextView) findViewById(R.id.find_pass);
    }


}
