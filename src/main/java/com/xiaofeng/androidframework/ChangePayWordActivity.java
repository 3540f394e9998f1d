/*
 * Sets a six-character payment password. The confirm click checks that both entries match and are
 * six characters long, then submitPaymentCode posts the user id and the code through a
 * BackgroundWorker that reports back to handler. The handler parses the JSON reply, stores the
 * code in StaticUser.paymentCode only when result is "0", and closes the screen after either
 * server answer. A reply that cannot be parsed as JSON shows the failure toast but keeps the
 * screen open, so the user can retry.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ChangePayWordActivity extends BaseActivity {

    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button confirmButton;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_payword);
        init(ChangePayWordActivity.this);
    }

    @Override
    protected void initView(Context context) {
        passwordEdit = (EditText) findViewById(R.id.reg_main_etpass_validate);
        confirmPasswordEdit = (EditText) findViewById(R.id.reg_main_etpasstwo_validate);
        confirmButton = (Button) findViewById(R.id.reg_main_btn_sure_validate);
        backImage = (ImageView) findViewById(R.id.login_reurn);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePayWordActivity.this.finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = "";
                // Matching is checked first, so two differing entries always give the mismatch
                // message whatever their length.
                if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    // Only the length is tested here: five or seven characters give the six-digit
                    // message, and exactly six goes on to submit.
                    if (passwordEdit.getText().toString().length() == 6) {
                        //提交修改
                        submitPaymentCode();
                        return;
                    } else msg = "请输入6位数的纯数字密码";
                } else msg = "两次密码输入不一致或不能为空";
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    protected void initData(Context context) {
    }

    /**
     * Sends the current user id as "sccIdS" and the typed code as "paymentCode" as POST form
     * parameters.
     */
    private void submitPaymentCode() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sccIdS", StaticUser.userid));
        params.add(new BasicNameValuePair("paymentCode", passwordEdit.getText().toString()));
        // The worker is given handler, and the reply arrives there as a Message whose obj the
        // handler casts to a String.
        BackgroundWorker worker = new BackgroundWorker(handler);
        worker.params = params;
        // This tag must match the PAYMENT_STATUS case in handler, or the reply is silently ignored
        // by the switch.
        worker.messageWhat = RequestPortUrl.PAYMENT_STATUS;
        worker.url = "http://www.service.example/ea/android/sajax_ea_wfjPaymentCode.jspa";
        worker.postParams();
    }

    /**
     * Receives background replies on the handler's thread; messages with any other what value fall
     * through the switch untouched.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestPortUrl.PAYMENT_STATUS:
                    String msgStr = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(msgStr);

                        if ("0".equals(obj.getString("result"))) {
                            // The code is read again from the field when the reply arrives, not at
                            // submit time.
                            StaticUser.paymentCode = passwordEdit.getText().toString();
                            ToastUtils.show("交易密码设置成功");
                        } else {

                            ToastUtils.show("交易密码设置失败，请稍后再试");
                        }
                        // Placed inside the try, so the screen closes after any parsed reply, but
                        // not when the JSON is malformed or lacks "result".
                        ChangePayWordActivity.this.finish();
                    } catch (JSONException e1) {
                        ToastUtils.show("交易密码设置失败，请稍后再试");
                    }
                    break;
            }
            // Returning false tells the Handler.Callback contract that this message was not fully
            // handled by the callback.
            return false;

        }
    });
}
