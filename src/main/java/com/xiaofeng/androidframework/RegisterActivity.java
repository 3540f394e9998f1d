/*
 * Drives phone-number sign-up: the user fills in name, phone, password, a locally generated SMS
 * code and an optional inviter. Each network step runs through BackgroundWorker, and its reply
 * comes back as a message on the shared handler, keyed by messageWhat. A successful registration
 * also creates a chat account for the phone. It then either returns straight to LoginActivity with
 * the entered credentials and social IDs, or first posts the inviter link and returns once that
 * reply arrives. The SMS code step combines a countdown thread of about one minute, an SMS
 * broadcast receiver that fills in the code, and a picture check before any repeat request.
 */
package com.xiaofeng.androidframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.ruffian.library.RTextView;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.MD5Utils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

    private TextView bindingText;
    private TextView privacyText;
    private CheckBox privacyCheckBox;
    private RTextView codeButton;
    private RTextView inviteButton;
    private EditText inviteEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private BroadcastReceiver smsReceiver;
    private String smsCode;
    private String qqId;
    private String appOpenId;
    private String weiboId;
    private String password;
    private String phone;
    private CustomProgress progress;
    private CommomDialog dialog; //输入邀请人的时候验证是否正确的弹窗
    /**
     * Starts as the intent's phone extra and is replaced by the invite field's text only after a
     * successful check. It is sent as pid at registration and as mkphone when the invite link is
     * posted.
     */
    private String inviterPhone; //邀请人手机号
    /**
     * Holds 59 only while no countdown is running. requestVerifyCode refuses to send while it
     * holds any other value. The timer thread decrements it on its own thread, and the handler
     * resets it.
     */
    private int countdownSeconds = 59; //验证码倒计时
    /**
     * Loop flag for the timer thread. It is set true before each thread starts and cleared by the
     * thread itself once the count reaches zero.
     */
    private boolean countingDown = true; //是否在计时状态
    /**
     * Empty until the first request. submitRegister compares the typed code against it, and the
     * SMS receiver looks for it in incoming messages. Once it is non-empty, a repeat request must
     * pass the picture check first.
     */
    String verifyCode = ""; //验证码
    /**
     * Starts true, so an invite field that was never edited does not block submitRegister. Any
     * edit of the field sets it false until a check succeeds.
     */
    private boolean inviterChecked = true; //是否检查邀请人是否正确

    /**
     * Runs on the main thread. It receives every BackgroundWorker reply plus the local codes 100,
     * 102 and 103, which the SMS receiver and the timer thread post.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestPortUrl.WFJ_STATUS_RESIGN: //注册结果
                    String loginReturn = (String) msg.obj;
                    handleRegisterResult(loginReturn);
                    break;
                case RequestPortUrl.WFJ_ADD_INVITE_STATUS: //请求推荐关系
                    Log.w("增加邀请人结果", (String) msg.obj);
                    // Finishes the screen whatever the reply holds, because registration itself
                    // already succeeded before this request was sent.
                    ToastUtils.show("恭喜你注册成功");
                    LoginActivity.getInstance2().restoreInputs(phone, password, qqId, appOpenId, weiboId);
                    finish();
                    break;
                case RequestPortUrl.WFJ_IS_REGISTER_STATUS: //校验邀请人
                    String checkReturn = (String) msg.obj;
                    Log.w("校正", checkReturn);
                    // The spinner is cancelled before parsing. On a JSONException the spinner
                    // closes, no dialog is shown, and the inviter counts as unchecked.
                    progress.cancel();
                    try {
                        dialog.setPositiveButton("确定");
                        if (JsonParser.parseReturnFlag(checkReturn)) {
                            dialog.setMessage("校验正确");
                            inviterChecked = true;
                            inviterPhone = inviteEdit.getText().toString(); // the checked inviter is the one sent (pid, mkphone)
                        } else {
                            dialog.setMessage("该账户的会员级别不能作为您的上级");
                            inviterChecked = false;
                        }
                        dialog.show();
                    } catch (JSONException e) {
                        inviterChecked = false;
                        e.printStackTrace();
                    }
                    break;
                case 100: //短信中收到验证码
                    codeEdit.setText(smsCode);
                    break;
                case RequestPortUrl.WFJ_SMS_STATUS: //短信发送结果
                    // The reply is a JSON object wrapped as a quoted, escaped string. For the body
                    // "{\"k\":0}" including its outer quotes, the replace yields "{"k":0}", and
                    // the substring cuts the two outer quotes to leave {"k":0}. This assumes a
                    // body of at least two characters.
                    String obj = ((String) msg.obj).replace("\\", "");
                    String str = obj.substring(1, obj.length() - 1);
                    try {
                        // Only a non-zero return is reported. On success, the countdown already
                        // started in requestVerifyCode carries on.
                        if (!JsonParser.parseReturnIsZero(str)) {
                            ToastUtils.show("短信发送失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 102: //倒计时中
                    codeButton.setText("剩余时间" + countdownSeconds + "秒");
                    break;
                case 103: //倒计时结束
                    // Restoring 59 is what re-enables requestVerifyCode. The timer thread has
                    // already stopped itself before posting 103.
                    countdownSeconds = 59;
                    codeButton.setText("获取验证码");
                    break;
            }
            return false;
        }
    });

    /**
     * 检查邀请人身份
     *
     * @param context
     */
    private void checkInviter(Context context) {
        // Reuses the spinner if one exists, and creates one only while the activity is alive, so
        // no dialog is attached to a finishing or destroyed activity.
        if (progress != null) {
            progress.setMessage("正在验证 ...");
        } else if (!isDestroyed() && !isFinishing()) {
            progress = CustomProgress.show(context, "正在验证 ...", true, null);
        }
        Log.w("点击", "点击");
        List<NameValuePair> params = new ArrayList();
        // Sends the raw, untrimmed invite text. The reply returns to the handler as
        // WFJ_IS_REGISTER_STATUS, where the checked number is copied into inviterPhone.
        params.add(new BasicNameValuePair("abphone", inviteEdit.getText().toString()));
        BackgroundWorker work = new BackgroundWorker(handler);
        work.params = params;
        work.messageWhat = RequestPortUrl.WFJ_IS_REGISTER_STATUS;
        work.url = "http://www.mall-service.example/ea/android/sajax_ea_isExistab.jspa";
        work.postParams();
    }

    /**
     * Handles the registration reply. The literal string "null" is treated as no server answer.
     * Otherwise result 0 is success, 6 means the phone is already registered, and any other code
     * is a generic failure. progress is dereferenced in both branches, so this expects
     * submitRegister to have shown the spinner.
     */
    private void handleRegisterResult(String loginReturn) {
        int result;
        if ("null".equals(loginReturn)) {
            progress.cancel();
            ToastUtils.show("注册失败，服务器异常！");
        } else {
            progress.cancel();
            try {
                result = JsonParser.parseRegisterResult(loginReturn);
                if (result == 0) {
                    ToastUtils.show("注册成功");
                    // The chat account is created in the background and its outcome is not
                    // awaited, so navigation continues at once.
                    createChatAccount();
                    if (TextUtils.isEmpty(inviteEdit.getText().toString())) {
                        LoginActivity.getInstance2().restoreInputs(phone, password, qqId, appOpenId, weiboId);
                        finish();
                    } else {
                        // With an inviter entered, the screen stays open until the invite reply
                        // arrives. The handler's WFJ_ADD_INVITE_STATUS case then restores the
                        // login inputs and finishes.
                        requestInvite();
                    }
                } else if (result == 6) {
                    ToastUtils.show("手机号已注册");
                } else {
                    ToastUtils.show("注册失败");
                }
            } catch (JSONException e) {
                // On a parse failure the spinner is already closed and no toast is shown.
                e.printStackTrace();
            }
        }
    }


    /**
     * Registers the phone number with the Hyphenate chat client on a separate thread, so the call
     * stays off the UI thread. A HyphenateException is caught and ignored, so a chat registration
     * failure never changes the sign-up result.
     */
    private void createChatAccount() {
        Executors.defaultThreadFactory().newThread(() -> {
            try {
                //手机号注册环信
                EMClient.getInstance().createAccount(phone, "123456");
            } catch (final HyphenateException e) {
                e.getErrorCode();
                //注册失败
            }
        }).start();
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, so each tap
     * reports only one problem. The register request is posted only when every check passes. For
     * example, a 10-digit phone fails even with everything else filled, and a four-character
     * password fails before the confirmation is compared.
     */
    private void submitRegister() {
        phone = phoneEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (name.length() < 1) {
            ToastUtils.show("请输入姓名");
        } else if (phone.length() != 11) {
            ToastUtils.show("手机号码错误");
        } else if (password.length() < 5) {
            ToastUtils.show("密码不能为少于五位");
        } else if (!confirmPasswordEdit.getText().toString().trim().equals(password)) {
            ToastUtils.show("两次输入的密码不一致");
        } else if (codeEdit.length() < 1) {
            ToastUtils.show("请输入验证码");
        } else if (!codeEdit.getText().toString().trim().equals(verifyCode)) {
            ToastUtils.show("验证码错误");
        } else if (!privacyCheckBox.isChecked()) {
            ToastUtils.show("请您同意隐私政策与用户协议,我们会非常注重您的隐私安全");
        } else if (!TextUtils.isEmpty(inviteEdit.getText().toString()) && !inviterChecked) {
            ToastUtils.show("请填写正确邀请人");
        } else {
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("user", phone));
            params.add(new BasicNameValuePair("password", password));
            // pid is inviterPhone. If no check replaced it, this is still the intent's phone
            // extra, which is null when that extra is absent.
            params.add(new BasicNameValuePair("pid", inviterPhone));
            params.add(new BasicNameValuePair("staffname", name));
            BackgroundWorker work = new BackgroundWorker(handler);
            work.params = params;
            work.messageWhat = RequestPortUrl.WFJ_STATUS_RESIGN;
            work.url = "http://www.mall-service.example/ea/android/sajax_ea_wfjRegister.jspa";
            work.postParams();
            // The spinner appears after the request is queued, and handleRegisterResult cancels it
            // when the reply arrives.
            if (progress != null) {
                progress.setMessage("正在注册 ...");
            } else if (!isDestroyed() && !isFinishing()) {
                progress = CustomProgress.show(this, "正在注册 ... ", true, null);
            }

            // Reports privacy consent to MobSDK as granted, which the checkbox check above
            // required. Both callbacks ignore the outcome.
            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                @Override
                public void onComplete(Void data) {
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // This local shadows the phone field and is untrimmed, so a number with surrounding spaces
        // fails the length check below.
        String phone = phoneEdit.getText().toString();
        // Any value other than 59 means a countdown is running, so taps during it are ignored.
        if (countdownSeconds != 59) { //禁用
            return;
        }
        // Once a code has been sent, a repeat request opens the picture check with request code 1.
        // When that check returns 2, onActivityResult clears the code and calls back here.
        if (!TextUtils.isEmpty(verifyCode)) {
            startActivityForResult(new Intent(this, PictureVertifyActivity.class), 1);
            return;
        }
        if (phone.length() == 11) { //检查输入的手机号是否正确
            verifyCode = generateVerifyCode(); //生成验证码
            // The signature is the MD5 of the code, the phone and the code again. With code 04821,
            // the hashed text is 04821, then the 11 phone digits, then 04821: 21 characters in
            // all.
            String sign = MD5Utils.MD5(verifyCode + phone + verifyCode);
            List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("pahe", phoneEdit.getText().toString()));
            params.add(new BasicNameValuePair("yanz", verifyCode));
            params.add(new BasicNameValuePair("sbhk", sign));
            BackgroundWorker work = new BackgroundWorker(handler);
            work.params = params;
            work.messageWhat = RequestPortUrl.WFJ_SMS_STATUS;
            work.url = "http://www.mall-service.example/ea/android/sajax_ea_getduanxin.jspa";
            work.postParams();
            // Set before the thread starts because the loop tests it first, and the handler's 103
            // case does not reset it.
            countingDown = true;
            Executors.defaultThreadFactory().newThread(() -> {
                while (countingDown) {
                    try {
                        // The value drops before the one-second sleep, so it leaves 59 at once and
                        // blocks re-entry. Starting from 59, the thread posts 102 for 58 down to
                        // 1, then 103 when it reaches 0, about 59 seconds in all.
                        countdownSeconds--;
                        Thread.sleep(1000);
                        Message msg = new Message();
                        if (countdownSeconds > 0) {
                            msg.what = 102;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 103;
                            handler.sendMessage(msg);
                            countingDown = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            ToastUtils.show("手机号不正确");
        }
    }

    /**
     * Links the new user to the inviter: mkphone is the inviter and mkuserphone the newly
     * registered phone. It is called only after registration succeeded with a non-empty invite
     * field, and its reply ends the screen in the handler.
     */
    public void requestInvite() {
        List<NameValuePair> params = new ArrayList();
        Log.w("增加邀请人", "mkphone" + phone + ";mkuserphone" + inviterPhone);
        params.add(new BasicNameValuePair("mkphone", inviterPhone));
        params.add(new BasicNameValuePair("mkuserphone", phone));
        BackgroundWorker work = new BackgroundWorker(handler);
        work.params = params;
        work.messageWhat = RequestPortUrl.WFJ_ADD_INVITE_STATUS;
        work.url = "http://www.mall-service.example/ea/android/sajax_ea_sevesMK.jspa";
        work.postParams();
    }

    /**
     * 生成随机验证码
     */
    public String generateVerifyCode() {
        // Builds a code of exactly five digits, one SecureRandom digit from 0 to 9 per position,
        // so leading zeros are kept, as in 07316.
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 5; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    @Override
    protected void initData(Context context) {
        RTextView submitButton = findViewById(R.id.reg_main_btn_sure);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = phoneEdit.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton.setOnClickListener(view -> {
            submitRegister();
        });
        ImageView close = findViewById(R.id.login_bt2);
        close.setOnClickListener(view -> {
            // Returns result code 4097 to the caller before closing.
            setResult(4097);
            finish();
        });
        bindingText.setOnClickListener(view -> {
            // Opens login in binding mode, carrying the social-account IDs read in onCreate.
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("qqId", qqId)
                    .putExtra("appOpenId", appOpenId)
                    .putExtra("weiboId", weiboId)
                    .putExtra("binding", true));
        });
        inviteButton.setOnClickListener(view -> {
            checkInviter(context);
        });
        inviteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit cancels the previous inviter check, even retyping the same number. The
                // check button is shown only while the field has text.
                inviterChecked = false;
                if (s != null && s.length() > 0) {
                    inviteButton.setVisibility(View.VISIBLE);
                } else {
                    inviteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        privacyText.setOnClickListener(view -> {
            Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
            intent.putExtra("title", "隐私政策与用户协议");
            intent.putExtra("titleshow", "1");
            intent.putExtra("url", "http://www.mall-service.example/page/WFJClient/privacyPolicy/pric.html");
            intent.putExtra("sign", "1");
            startActivity(intent);
        });
    }

    @Override
    protected void initView(Context context) {
        codeEdit = findViewById(R.id.reg_code); //验证码输入框
        confirmPasswordEdit = findViewById(R.id.reg_main_etpasstwo); //密码第二次输入框
        inviteEdit = findViewById(R.id.reg_yaoqing); //邀请码输入框
        TextView name = findViewById(R.id.reg_main_title);
        privacyText = findViewById(R.id.tv_yinsi);
        bindingText = findViewById(R.id.tv_binding);
        privacyCheckBox = findViewById(R.id.cb_yinsi);
        codeButton = findViewById(R.id.reg_main_getchecknum);
        inviteButton = findViewById(R.id.reg_main_yaoqing); //邀请码确定按键
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            bindingText.setVisibility(View.GONE);
        } else {
            name.setText(title);
            bindingText.setVisibility(View.VISIBLE);
        }
        // The listener runs only on a later click, so phoneEdit, assigned a few lines below, is
        // set by the time requestVerifyCode reads it.
        codeButton.setOnClickListener(view -> {
            requestVerifyCode();
        });
        phoneEdit = findViewById(R.id.reg_main_etphone);
        passwordEdit = findViewById(R.id.reg_main_etpass);
        nameEdit = findViewById(R.id.reg_main_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            verifyCode = "";
            requestVerifyCode();
        } else if (requestCode == 1 && resultCode == 3) {
            ToastUtils.show("验证次数过多,请重新进入");
            codeButton.setEnabled(false);
            codeButton.setClickable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Intent intent = getIntent();
        // Extras are read and the dialog is built before init, so the view setup and handler code
        // find them already set.
        inviterPhone = intent.getStringExtra("phone");
        qqId = intent.getStringExtra("qqId");
        appOpenId = intent.getStringExtra("appOpenId");
        weiboId = intent.getStringExtra("weiboId");
        dialog = new CommomDialog(this, R.style.dialog,
                "校验成功,请继续操作");
        init(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registers at the highest priority for incoming-SMS broadcasts. The receiver lives only
        // as long as this activity and is unregistered in onDestroy.
        intentFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                Object[] pdus = (Object[]) bundle.get("pdus");
                for (Object pdu : pdus) {
                    SmsMessage smg = SmsMessage.createFromPdu((byte[]) pdu);
                    String string = smg.getMessageBody();
                    // Each PDU body is searched for the current code. A match copies it into
                    // smsCode and posts 100, so the main thread fills the code field.
                    if (string.contains(verifyCode)) {
                        smsCode = verifyCode;
                        handler.sendEmptyMessage(100);
                    }
                }
            }
        };
        registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered, so any exception is only logged.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is dismissed and dropped so its window does not outlive the activity.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }
}
