/*
 * Runs the login screen: phone-and-password login handed to LoginManager2, third-party login
 * through ShareSDK whose platform user ID is then checked by the app server, and a follow-up login
 * to the Hyphenate chat server. After authorization, loginWithThirdPartyIds sends the ID to the
 * server, and the reply either enters the main screen, opens RegisterActivity to bind a new
 * account, or shows a failure toast. Chat login uses StaticUser.userPhone with a fixed password
 * literal. If it fails, it first asks the server once to handle the chat password, guarded by
 * serverPasswordSynced, and on later failures registers the chat account and logs in again. The
 * shared progressDialog field is dismissed and nulled before each new dialog in the click flows
 * and in onDestroy. A "binding" intent flag switches the screen to binding mode.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContact;
import com.hyphenate.exceptions.HyphenateException;
import com.mob.MobSDK;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.SaveMessage;
import com.xiaofeng.utils.ToastUtil;

import com.android.volley.VolleyError;
import app.log.Logger2;
import app.http.VolleyRequestHelper;
import app.http.ApiClient;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.login.LoginManager2;
import app.call.JsonParser;
import app.activity.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEditText;// 手机号
    private EditText passwordEditText;// 登录密码
    private CheckBox privacyCheckBox;// 隐私政策
    private int inputType = 0;// 密码框输入类型，明文和密文
    CustomProgress progressDialog;// 转圈的对话框
    /**
     * Set in onCreate to the most recently created activity and handed out by getInstance2, so
     * other classes can reach the live login screen.
     */
    private static LoginActivity instance;

    private ImageView passwordToggle;// 密码框明文、密文切换

    /**
     * These three IDs hold at most one platform's ID after thirdPartyLogin, because that method
     * blanks all three first. They may also arrive from intent extras or restoreInputs, and are
     * then passed to LoginManager2 when the login button is pressed.
     */
    private String qqUserId;// QQ id
    private String wechatUserId;// 微信 id
    private String weiboUserId;// 新浪微博 id
    private LinearLayout otherLoginLayout;// 需要去掉的登录方式
    private RelativeLayout titleLayout;// 绑定中的头部提醒

    // 是否已请求服务器处理过聊天密码
    boolean serverPasswordSynced = false;

    /**
     * Reports the outcome of registerChatAccount. Both methods are called on the worker thread, so
     * any UI work inside them must be posted with runOnUiThread.
     */
    private interface ResultCallback {
        void onSuccess2(String result);
        void onFailure(String msg);
    }

    /**
     * Creates the chat account for StaticUser.userPhone off the main thread, because the Hyphenate
     * createAccount call blocks. The same password literal used by loginChat is used here, so a
     * later login with it can succeed.
     */
    private void registerChatAccount(final ResultCallback callback) {
        Runnable task_ = new Runnable() {
            @Override
            public void run() {
                String u = StaticUser.userPhone;
                String p = "123456";
                try {
                    EMClient.getInstance().createAccount(u, p);
                    callback.onSuccess2("成功");
                } catch (HyphenateException e) {
                    // Only codes 2 and 203 get specific messages (network problem, user already
                    // exists). Every other error code falls back to the generic
                    // registration-failure text.
                    int errorCode = e.getErrorCode();
                    String msg_ = "聊天服务器注册失败";
                    if (errorCode == 2) {
                        msg_ = "网络异常，请检查网络！";
                    } else if (errorCode == 203) {
                        msg_ = "聊天服务器用户已存在！";
                    }
                    callback.onFailure(msg_);
                }

            }
        };
        // A plain thread from the default factory; it is not pooled or tracked, and it ends when
        // run returns.
        java.util.concurrent.ThreadFactory factory_ = Executors.defaultThreadFactory();
        Thread thread_ = factory_.newThread(task_);
        thread_.start();
    }
    /**
     * Starts ShareSDK authorization for the named platform. The listener's onComplete forwards the
     * platform's user ID to loginWithThirdPartyIds, while onError and onCancel only clear the
     * dialog (cancel also shows a toast).
     */
    private void thirdPartyLogin(String name) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // The Weibo button stops here with a "not developed" toast, so only QQ and WeChat reach
        // the authorization code below.
        if (name.equals(SinaWeibo.NAME)) {
            ToastUtil.showUndevelopedToast();
            return;
        } else {
            // Showing a dialog on a finishing or destroyed activity would throw a window error, so
            // the dialog is only created while the activity is alive.
            if (!isDestroyed() && !isFinishing()) {
                progressDialog = CustomProgress.show(LoginActivity.this, "正在登录...", false, true, null);
            }
        }
        // Clearing all three IDs first ensures that the login request sent from onComplete carries
        // only the ID of the platform just authorized.
        qqUserId = "";
        weiboUserId = "";
        wechatUserId = "";
        // 拿着字符串去做第三方登录，返回三方的账号之后  去服务器请求登录接口
        final String platformName = name;
        MobSDK.init(LoginActivity.this);

        Platform platformAuthUtils;

        platformAuthUtils = ShareSDK.getPlatform(platformName);

        // removeAccount(true) discards any cached authorization, so showUser forces a fresh
        // authorization and returns the current user's data to the listener.
        platformAuthUtils.removeAccount(true);
        platformAuthUtils.SSOSetting(false);
        platformAuthUtils.showUser(null);
        platformAuthUtils.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }

            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> data) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }

                // The platform database is exported as a JSON string, and its "userID" entry is
                // the ID the app server knows the user by.
                String content = arg0.getDb().exportData();

                JSONObject object = JSON.parseObject(content);

                // Each platform fills a different argument slot. For example, WeChat authorization
                // with ID "w1" calls loginWithThirdPartyIds("", "w1", ""), which is sent as
                // qqId="", appOpenId="w1", weiboId="".
                if (platformName.equals(Wechat.NAME)) {
                    wechatUserId = object.getString("userID");
                    loginWithThirdPartyIds("", wechatUserId, "");
                    return;
                }
                if (platformName.equals(QQ.NAME)) {
                    qqUserId = object.getString("userID");
                    loginWithThirdPartyIds(qqUserId, "", "");
                    return;
                }
                if (platformName.equals(SinaWeibo.NAME)) {
                    weiboUserId = object.getString("userID");
                    loginWithThirdPartyIds("", "", weiboUserId);
                    return;
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }

                ToastUtils.show("取消授权");
            }
        });

    }

    /**
     * Asks the server to deal with the chat password for this phone, sent under the key "pahe".
     * Both callbacks set serverPasswordSynced to true, so loginChat requests this at most once per
     * activity instance. Only a server result of "0" triggers a second loginChat attempt.
     */
    private void syncChatPassword(final String phone) {
        Map<String, String> newParams = new HashMap<>(1);// 存放自定义参数
        newParams.put("pahe", phone);
        String reqUrl = "http://www.server.example/ea/android/sajax_ea_dealHxPSW.jspa";
        ApiClient.getInstance().postRequest(reqUrl, newParams, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                serverPasswordSynced = true;
            }
            @Override
            public void onSuccess(String responseMsg) {
                serverPasswordSynced = true;
                try {
                    String result = new org.json.JSONObject(responseMsg).getString("result");
                    Logger2.logError(result);
                    // If the result is anything other than "0", or the reply is not valid JSON,
                    // there is no retry. The flag is already true, so the next chat login failure
                    // goes straight to account registration.
                    if ("0".equals(result)) {// 密码处理成功
                        loginChat();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null until onCreate has run at least once.
     */
    public static LoginActivity getInstance2() {
        return instance;
    }

    /**
     * save the contact list
     */
    private void saveContacts() {
        // Seeds the contact list with two placeholder entries, "item_new_friends" and
        // "item_groups", with their nicknames taken from string resources. The map is set on the
        // SDK helper and the same entries are written through UserDao, so memory and database
        // match.
        Map userlist = new HashMap<>();
        // 添加user"申请与通知"
        EMContact newFriends = new User("item_new_friends");
        newFriends.setNickname(getResources().getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User("item_groups");
        groupUser.setNickname(getResources().getString(R.string.group_chat));
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // save the contact list to database
        UserDao dao = new UserDao(LoginActivity.this.getApplication());
        List contactList = new ArrayList<>(
                userlist.values());
        dao.saveContactList(contactList);
    }

    /**
     * Sends the three platform IDs to the server's third-party login endpoint. Normally exactly
     * one is non-empty. The IDs are captured as finals so the RegisterActivity intent can carry
     * them on to binding. The trailing 100 is the request code passed to the Volley helper.
     */
    public void loginWithThirdPartyIds(String tencentId, String wechatId,String blogId) {
        final String tid = tencentId, wid = wechatId,bid=blogId;
        Map<String, String> newParams = new HashMap<String, String>();// 存放自定义参数

        newParams.put("qqId", tid);
        newParams.put("appOpenId", wid);
        newParams.put("weiboId", bid);

        String reqUrl = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
        VolleyRequestHelper.get(reqUrl, newParams, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error_,int what) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }

                ToastUtils.show("网络请求失败请检查网络[" + what +"]");
            }
            @Override
            public <T> void onResponse(T response, int requestCode) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
                String id = (String) response;
                // JsonParser turns the reply into a code. 0 means the server recognised the ID and
                // logged in, 1 means no account is bound yet, and any other value is treated as a
                // failure.
                int result = JsonParser.parseLoginResult(id);

                if (result == 0) {// 登录成功，进入主页面
                    // 保存用户信息
                    SaveMessage.saveLoginInfo(LoginActivity.this);
                    // The chat login needs the phone number as its account name, so it is skipped
                    // when the server reply left StaticUser.userPhone null. The main screen is
                    // opened either way.
                    if (StaticUser.userPhone != null) {
                        loginChat();
                    }
                    LoginManager2.getInstance(LoginActivity.this).enterMain(1001);
                } else if (result == 1) {// 进入第三方绑定界面
                    // Opens registration in binding mode with the platform IDs. onActivityResult
                    // uses REGISTER_REQUEST_CODE to recognise the result.
                    startActivityForResult(new Intent(LoginActivity.this,
                            RegisterActivity.class).putExtra("qqId", tid)
                            .putExtra("appOpenId", wid)
                            .putExtra("weiboId", bid)
                            .putExtra("title", "绑定新账号"), REGISTER_REQUEST_CODE);
                } else {
                    ToastUtils.show("第三方登录失败,请使用账号登录");
                }
            }
        },
                100);
    }

    /**
     * 恢复输入栏内容
     *
     * @param phoneStr  要输入的手机号
     * @param pwdStr    要输入的密码
     * @param qq        要传递的qq绑定id
     * @param weixin    要传递的微信绑定id
     * @param sina      要传递的sina绑定id
     */
    public void restoreInputs(String phoneStr,String pwdStr, String qq, String weixin, String sina) {
        // Fills the form and replaces all three stored platform IDs, including with null or empty
        // values, so the next button login sends exactly these.
        phoneEditText.setText(phoneStr);// 手机号
        passwordEditText.setText(pwdStr);// 密码
        qqUserId = qq;
        wechatUserId = weixin;
        weiboUserId = sina;
    }

    /**
     * 登录聊天服务器
     */
    public void loginChat() {

        Log.d("main", "登录进度！");
        // Hyphenate invokes these callbacks off the main thread. That is why the success work and
        // every toast are posted with runOnUiThread.
        EMClient.getInstance().login(StaticUser.userPhone,"123456",new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Records the chat credentials in the application and loads groups and
                        // conversations into memory before contacts and profile are set up, so
                        // chat screens opened afterwards see data.
                        MyApplication.setHxId(StaticUser.userPhone);
                        MyApplication.setHxPassword("123456");

                        EMClient.getInstance().groupManager().loadAllGroups();// 加载群组和对话到内存
                        EMClient.getInstance().chatManager().loadAllConversations();

                        // 处理好友和群组
                        saveContacts();

                        // 设置当前用户昵称和头像
                        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserNick(
                                StaticUser.userName);
                        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserAvatar(
                                "http://www.server.example/upload_files/android/namecard/" + StaticUser.userPhone + ".jpg");
                        Log.d("main", "登录聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String message) {
                Logger2.logError("" + errorCode);

                // Error -1025 only shows a wrong-credentials toast. Every other code goes into the
                // recovery sequence. For example, on a first failure with code 204 and
                // serverPasswordSynced false, syncChatPassword runs, and if the server answers "0"
                // this method runs again. A second failure then registers the account and retries
                // the login.
                if (errorCode != -1025) {
                    if (!serverPasswordSynced) {// 先请服务器处理聊天密码
                        syncChatPassword(StaticUser.userPhone);
                        return;
                    } else {
                        try {
                            // The retry below repeats the first success path but does not set the
                            // nickname or avatar. A failure of this second login is only logged.
                            registerChatAccount(new ResultCallback() {

                                @Override
                                public void onSuccess2(String result) {

                                    EMClient.getInstance().login(StaticUser.userPhone,"123456",new EMCallBack() {

                                        public void onSuccess() {
                                            LoginActivity.this.runOnUiThread(() -> {
                                                MyApplication.setHxId(StaticUser.userPhone);
                                                MyApplication.setHxPassword("123456");

                                                EMClient.getInstance().groupManager().loadAllGroups();// 加载群组和对话到内存
                                                EMClient.getInstance().chatManager().loadAllConversations();

                                                // 处理好友和群组
                                                saveContacts();

                                                Log.d("main", "登录聊天服务器成功！");
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                        }

                                        @Override
                                        public void onError(final int code, final String message) {
                                            Log.d("main", "登录聊天服务器失败！");
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(String msg) {
                                    // onFailure arrives on the registration worker thread, so the
                                    // toast is posted to the UI thread.
                                    runOnUiThread(() -> {
                                        ToastUtils.show(msg);
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else {
                    runOnUiThread(() -> {
                        ToastUtils.show("用户名或密码错误");
                    });
                }

            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }
        });
    }

    @Override
    protected void initData(Context mBaseContext) {

    }

    @Override
    protected void initView(Context mBaseContext) {

        // Closing an existing main screen leaves the login screen as the only entry point to the
        // app.
        if(MainActivity.getInstance3() != null){
            MainActivity.getInstance3().finish();
        }

        Intent intent = getIntent();
        // 三方登陆时获取创号信息
        qqUserId = intent.getStringExtra("qqId");
        wechatUserId = intent.getStringExtra("appOpenId");
        weiboUserId = intent.getStringExtra("weiboId");
        final boolean isBinding = getIntent().getBooleanExtra("binding", false);

        phoneEditText = (EditText) this.findViewById(R.id.editText1);
        passwordEditText = (EditText) this.findViewById(R.id.editText2);

        //获取手机号
        SharedPreferences preferences= getSharedPreferences("user", MODE_MULTI_PROCESS);
        // Previously saved credentials from the "user" preferences pre-fill the form. Empty
        // strings leave the fields untouched.
        String userPhone = preferences.getString("userPhone", "");
        if(!TextUtils.isEmpty(userPhone)){
            phoneEditText.setText(userPhone);
        }
        //获取密码
        String userPwd = preferences.getString("userPwd", "");
        if(!TextUtils.isEmpty(userPwd)){
            passwordEditText.setText(userPwd);
        }

        Button loginButton = (Button) findViewById(R.id.login_bt);// 登录按钮
        privacyCheckBox = (CheckBox) findViewById(R.id.cb_yinsi);// 同意隐私政策
        passwordToggle = (ImageView) findViewById(R.id.see);// 密码明暗显示

        ImageView qqLogin_ = (ImageView) findViewById(R.id.QQlogin);// QQ
        ImageView wxLogin = (ImageView) findViewById(R.id.WXlogin);// 微信
        ImageView weiboLogin = (ImageView) findViewById(R.id.Xlogin);// 微博 新浪

        otherLoginLayout = (LinearLayout)findViewById(R.id.ll_other);// 需要去掉的登录方式
        titleLayout = (RelativeLayout)findViewById(R.id.main_title);// 绑定中的头部提醒
        TextView findPasswordView = (TextView) findViewById(R.id.tx_find_password);// 找回密码
        TextView skipLogin = (TextView) findViewById(R.id.tv_skip);// 跳过登录
        TextView loginRegisterView = (TextView)findViewById(R.id.regist_bt);// 注册
        TextView privacyPolicyView = (TextView)findViewById(R.id.tv_yinsi);// 隐私政策


        //密码切换成明文或密文事件监听
        passwordToggle.setOnClickListener( view ->{
            // The check compares the whole input type. Only the exact masked text-password
            // combination switches to visible; any other type, including the visible one, switches
            // back to masked, so repeated taps alternate.
            inputType= passwordEditText.getInputType();
            if(inputType ==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                passwordToggle.setBackground(getResources().getDrawable(R.mipmap.see));
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordToggle.setBackground(getResources().getDrawable(R.mipmap.no_see));
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        String intoLoginType = getIntent().getStringExtra("from");
        // A "from" extra of "loading" means an earlier chat login failed, so the user is told to
        // log in again.
        if (!TextUtils.isEmpty(intoLoginType) && "loading".equals(intoLoginType)) {
            ToastUtils.show("登录聊天服务器失败,请重新登录");
        }
        // In binding mode the third-party buttons are hidden, the binding header is shown and the
        // button reads "绑定" instead of "登录".
        otherLoginLayout.setVisibility(isBinding?View.GONE : View.VISIBLE);
        titleLayout.setVisibility(isBinding?View.VISIBLE : View.GONE);
        loginButton.setText(isBinding ? "绑定" : "登录");

        // 找回密码监听器
        findPasswordView.setOnClickListener( view -> {
            // paystate is reset to 0, and the trimmed phone is copied to StaticUser only when
            // non-blank, so a blank field keeps the earlier value. Type 0 is passed to
            // ValidateActicity together with the untrimmed field text.
            StaticUser.paystate = 0;
            if(!TextUtils.isEmpty(phoneEditText.getText().toString().trim())){
                StaticUser.userPhone = phoneEditText.getText().toString().trim();
            }

            // 跳转到验证码页面
            Intent intent_ = new Intent(LoginActivity.this,
                    ValidateActicity.class);
            intent_.putExtra("type", 0);
            intent_.putExtra("phone", phoneEditText.getText().toString());
            startActivity(intent_);
        });

        // 跳过登录
        skipLogin.setOnClickListener( view ->{
            // Stores loginType 0 and logs out any current chat user before opening the main
            // screen, so skipping does not keep the previous account signed in.
            PrefUtil.putValue(LoginActivity.this,"user", "loginType", 0);
            if(EMClient.getInstance()!=null && !TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())){
                HXSDKHelper.getInstance().logout(true,new EmLoginCallback(LoginActivity.this));
            }
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        });

        // 登录按钮监听器
        loginButton.setOnClickListener( view ->{
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
            // The dialog is created before validation, so it is on screen when the checks below
            // show their toasts.
            if (!isDestroyed() && !isFinishing()) {
                progressDialog = CustomProgress.show(LoginActivity.this, "正在登录...", true, false, null);
            }
            // 勾选同意隐私政策成功后能够登录
            // 获取手机号不能为空和密码不能为空
            if (phoneEditText.getText().length() == 0 || passwordEditText.getText().length() == 0) {
                ToastUtils.show("用户名或密码不能为空");
            } else if(!privacyCheckBox.isChecked()){
                ToastUtils.show("请您同意隐私政策与用户协议,我们会非常注重您的隐私安全");
            }else {
                // The typed credentials go into StaticUser and are saved before LoginManager2
                // runs. The dialog and the current binding IDs and mode are handed over, and
                // LoginManager2 finishes the login.
                StaticUser.userPhone = phoneEditText.getText().toString();
                StaticUser.userPwd = passwordEditText.getText().toString();
                SaveMessage.saveLoginInfo(LoginActivity.this);
                progressDialog.show();
                LoginManager2.getInstance(LoginActivity.this).loginThirdParty(progressDialog, qqUserId, wechatUserId, weiboUserId, isBinding);
                // Tells MobSDK that the privacy policy was accepted. This is only reached once the
                // privacy checkbox is ticked.
                MobSDK.submitPolicyGrantResult(true, new LoginOperationCallback(LoginActivity.this));
            }
        });

        // 登录页面 注册按钮跳转个人信息注册页面
        loginRegisterView.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, RegisterActivity.class)));

        // QQ点击跳转登陆
        qqLogin_.setOnClickListener( view -> {
            thirdPartyLogin(QQ.NAME);
        });

        // 微信登陆
        wxLogin.setOnClickListener( view -> {
            thirdPartyLogin(Wechat.NAME);
        });

        // 微博登陆
        weiboLogin.setOnClickListener( view -> {
            thirdPartyLogin(SinaWeibo.NAME);
        });

        // 隐私政策
        privacyPolicyView.setOnClickListener( view ->{
            Intent privacyIntent=new Intent(LoginActivity.this,CommonWebActivity.class);
            privacyIntent.putExtra("title", "隐私政策与用户协议");
            privacyIntent.putExtra("titleshow","1");
            privacyIntent.putExtra("url", "http://www.server.example/page/WFJClient/privacyPolicy/pric.html");
            privacyIntent.putExtra("sign","1");
            startActivity(privacyIntent);
        });
    }

    /**
     * The same request code is used when starting RegisterActivity in loginWithThirdPartyIds.
     */
    private static final int REGISTER_REQUEST_CODE = 4096;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When registration returns this result code, binding mode is left: the binding header is
        // hidden and the third-party buttons come back.
        if (requestCode == REGISTER_REQUEST_CODE && resultCode == 0x00001001) {
            titleLayout.setVisibility(View.GONE);
            otherLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);

        // A dialog is shown as soon as the layout is set. It is kept in the shared field, so later
        // flows or onDestroy dismiss it.
        if (!isDestroyed() && !isFinishing()) {
            progressDialog = CustomProgress.show(LoginActivity.this, "正在登录...", false, false, null);
        }
        // instance is assigned before init, so code reached during initialisation can already find
        // this activity through getInstance2.
        instance=this;

        init(this);

        // Clears the other activities from ActivityCollector and stops JPush delivery while the
        // user is logged out.
        ActivityCollector.finishOtherActivities(this);
        JPushInterface.stopPush(LoginActivity.this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving its window when the activity is destroyed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a confirmation dialog. Other keys keep their default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            quitDialog2("确定退出吗？");
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
