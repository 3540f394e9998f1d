/*
 * Resets either the login password or the payment password after a phone check by SMS code.
 * requestVerifyCode makes a five-digit code on the device, keeps it in verifyCode and asks the
 * server to text it. submit compares the typed code with that field, checks the new password
 * against the rules for the chosen type, then posts to the matching endpoint. Replies come back
 * through handler as messages keyed by request id; on success, StaticUser is updated and the
 * screen closes.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.WeakHandler;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

/**
 * 验证手机号后重设密码：type 0 登录密码，type 1 交易密码。
 */
public class ValidateActicity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Button codeButton;
    /**
     * 1 selects the payment password and any other value the login password; when the extra is
     * absent it defaults to StaticUser.paystate.
     */
    private int type;
    /**
     * The code last sent, null until the code button is used; each new request replaces it, so
     * only the latest code matches.
     */
    private String verifyCode;

    /**
     * Each reply arrives with what set to the id passed to post and obj taken as the raw response
     * string.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String value = (String) msg.obj;
            try {
                switch (msg.what) {
                    case RequestPortUrl.WFJ_SMS_STATUS: //短信发送结果
                        // Backslashes are stripped and the first and last characters cut off
                        // before parsing; a reply shorter than two characters throws and lands in
                        // the catch below.
                        String obj = value.replace("\\", "");
                        if (!JsonParser.parseReturnIsZero(obj.substring(1, obj.length() - 1))) {
                            ToastUtils.show("短信发送失败");
                        }
                        break;
                    case RequestPortUrl.WFJ_VALIDATE_STATUS: //登录密码
                        if ("0".equals(new JSONObject(value).getString("result"))) {
                            ToastUtils.show("密码修改成功，请重新登录！");
                            // The stored password is read from the field when the reply arrives,
                            // not when the request was sent.
                            StaticUser.userPwd = newPassEdit.getText().toString();
                            // The login screen opens and this one closes, so the user signs in
                            // again with the new password.
                            startActivity(new Intent(ValidateActicity.this, LoginActivity.class));
                            finish();
                        } else {
                            ToastUtils.show("登录密码修改失败。请稍后再试");
                        }
                        break;
                    case RequestPortUrl.PAYMENT_STATUS: //交易密码
                        if ("0".equals(new JSONObject(value).getString("result"))) {
                            StaticUser.paymentCode = newPassEdit.getText().toString();
                            ToastUtils.show("交易密码修改成功");
                            finish();
                        } else {
                            ToastUtils.show("交易密码修改失败。请稍后再试");
                        }
                        break;
                }
            } catch (JSONException | RuntimeException e) {
                ToastUtils.show("服务器异常");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        type = getIntent().getIntExtra("type", StaticUser.paystate);
        phoneEdit = findViewById(R.id.validate_phone);
        codeEdit = findViewById(R.id.validate_code);
        newPassEdit = findViewById(R.id.validate_new_pass);
        confirmPassEdit = findViewById(R.id.validate_new_pass2);
        codeButton = findViewById(R.id.validate_get_code);
        String phone = getIntent().getStringExtra("phone");
        // A non-empty phone extra wins; otherwise the logged-in user's phone is filled in.
        phoneEdit.setText(TextUtils.isEmpty(phone) ? StaticUser.userPhone : phone);
    }

    @Override
    protected void initData(Context context) {
        findViewById(R.id.validate_back).setOnClickListener(v -> finish());
        codeButton.setOnClickListener(v -> requestVerifyCode());
        findViewById(R.id.validate_ensure).setOnClickListener(v -> submit());
    }

    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        // Only the length is checked, so any 11-character text, digits or not, is sent.
        if (phone.length() != 11) {
            ToastUtils.show("手机号不正确");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Five digits from 0 to 9, kept as text, so a code such as 04719 keeps its leading zero.
        Random random = new SecureRandom();
        for (int i = 0; i < 5; i++) {
            sb.append(random.nextInt(10));
        }
        verifyCode = sb.toString();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pahe", phone));
        params.add(new BasicNameValuePair("yanz", verifyCode));
        // The third value is the MD5 of code + phone + code; for code 12345 and phone P it hashes
        // "12345P12345".
        params.add(new BasicNameValuePair("sbhk", MD5Utils.MD5(verifyCode + phone + verifyCode)));
        post(params, RequestPortUrl.WFJ_SMS_STATUS, "http://www.mall-service.example/ea/android/sajax_ea_getduanxin.jspa");
    }

    private void submit() {
        String newPass = newPassEdit.getText().toString();
        // Checks run in this order and stop at the first failure; the code check comes first, so
        // nothing is posted before an SMS has been requested.
        if (verifyCode == null || !verifyCode.equals(codeEdit.getText().toString())) {
            ToastUtils.show("验证码不正确");
        } else if (!newPass.equals(confirmPassEdit.getText().toString())) {
            ToastUtils.show("两次新密码输入不一致");
        } else if (type == 1 && newPass.length() != 6) {
            ToastUtils.show("交易密码为6为数字组成");
        } else if (type != 1 && newPass.length() < 5) {
            ToastUtils.show("密码不能少于5位数字或字母");
        } else if (type == 1) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("sccIdS", StaticUser.userid));
            params.add(new BasicNameValuePair("paymentCode", newPass));
            post(params, RequestPortUrl.PAYMENT_STATUS, "http://www.portal.example/ea/android/sajax_ea_wfjPaymentCode.jspa");
        } else {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("pahe", phoneEdit.getText().toString()));
            params.add(new BasicNameValuePair("password", newPass));
            // The global phone is set before the reply, so it changes even if the reset fails.
            StaticUser.userPhone = phoneEdit.getText().toString();
            post(params, RequestPortUrl.WFJ_VALIDATE_STATUS, "http://www.portal.example/ea/android/sajax_ea_updatepwd.jspa");
        }
    }

    /**
     * Each call builds a new worker; the what value routes its reply to the matching case in
     * handler.
     */
    private void post(List<NameValuePair> params, int what, String url) {
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        worker.messageWhat = what;
        worker.url = url;
        worker.postParams();
    }
}
