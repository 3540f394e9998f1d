/*
 * Splash screen that shows the app version with a fade-in, reads optional roomId and meetingPsw
 * query parameters from a launch URI, and then logs in. On the first launch it shows
 * WarmPromptFragment and waits for an EventBus string "skip", which initializes several SDKs
 * before running autoLogin; on later launches it runs autoLogin directly. autoLogin waits on a
 * worker thread. If the chat SDK is already logged in and saved user data is readable, it posts
 * message 1 so the handler calls LoginManager2.autoLogin on the main thread. Otherwise it uses the
 * stored loginType and credentials to open MainActivity or call LoginManager2.login2. The shared
 * progressDialog is created in onCreate, shown by whichever login path runs, and released in
 * onDestroy.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.applib.controller.HXSDKHelper;
import com.hyphenate.chat.EMClient;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CrashHandler;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.SaveMessage;
import com.xiaofeng.utils.AppUtils;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.utils.WeakHandler;

import app.log.PrefUtil;
import app.base.BaseActivity;
import app.contacts.WarmPromptFragment;
import app.login.LoginManager2;
import app.sdk.analytics.report.StatisticsHelper;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {

    private CustomProgress progressDialog;
    /**
     * Both stay null unless the launch URI carries them, and both are passed to every login call.
     */
    private String roomId, meetingPsw;
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    try {
                        // The message arrives at least two seconds after the thread starts, so a
                        // screen that has since closed must not show a dialog or start a login.
                        if (isDestroyed() || isFinishing()) {
                            return false;
                        } else {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            // Both branches make the same autoLogin call, so StaticUser.codes does
                            // not change what happens here.
                            if (StaticUser.codes == null) {
                                LoginManager2.getInstance(SplashActivity.this).autoLogin(progressDialog, roomId, meetingPsw);
                            } else {
                                LoginManager2.getInstance(SplashActivity.this).autoLogin(progressDialog, roomId, meetingPsw);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast("登录失败");
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 自动登录
     */
    private void autoLogin() {

        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {}
            @Override
            public void onFailure(Throwable t) {}
        });
        // The sleeps and SDK loading run off the main thread so the splash animation keeps
        // running.
        Executors.defaultThreadFactory().newThread(() -> {

            if (HXSDKHelper.getInstance().isLogined() && SaveMessage.readUser(getApplication())) {
                long start = System.currentTimeMillis();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                long costTime = System.currentTimeMillis() - start;
                // When loading took less than 2000 ms, the thread sleeps a full 2000 ms more; for
                // example, 500 ms of loading gives about 2500 ms in total, while 2000 ms or more
                // of loading skips the sleep.
                if (0 < (2000L - costTime)) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Inside the lambda, "this" is the activity, so preferences are read through its
                // context.
                int loginType = PrefUtil.getInt(this, "user", "loginType", 0);
                if (loginType == 0) {
                    // Writes loginType 0 back; if putInt returns false, the thread ends here and
                    // the splash screen stays up.
                    boolean isSelected = PrefUtil.putInt(this, "user", "loginType", 0);
                    if (!isSelected) return;
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    String userName = PrefUtil.getString(this, "user", "userPhone", "");
                    String password = PrefUtil.getString(this, "user", "userPwd", "");
                    // A missing phone or password makes this path behave like loginType 0, so the
                    // user goes to MainActivity without logging in.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        boolean isSelected = PrefUtil.putInt(this, "user", "loginType", 0);
                        if (!isSelected) return;
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        // onDestroy sets progressDialog to null, so a screen destroyed during the
                        // two-second wait does not start login2.
                        if (progressDialog != null) {
                            runOnUiThread(() -> {
                                progressDialog.show();
                                LoginManager2.getInstance(this).login2(progressDialog, userName, password, roomId, meetingPsw, 1);
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 获取版本号
     */
    public String getAppVersion() {
        return AppUtils.getVersion(this);
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(Context context) {
        Intent intent = getIntent();

        //先获取更详细的跳转协议信息
        String scheme = intent.getScheme();
        String uriString = intent.getDataString();
        Uri uri = intent.getData();

        // Only roomId and meetingPsw are kept from the launch URI; with no URI, both stay null.
        if (uri != null) {
            // 完整的url信息
            String url = uri.toString();
            // scheme部分
            scheme = uri.getScheme();
            // host部分
            String host = uri.getHost();
            // port部分
            int port = uri.getPort();
            // 访问路径
            String path = uri.getPath();
            String path1 = uri.getEncodedPath();
            // ?后面的内容
            String queryString = uri.getQuery();
            // 参数
            roomId = uri.getQueryParameter("roomId");
            meetingPsw = uri.getQueryParameter("meetingPsw");
        }

        /*首次登陆显示温馨提示*/
        String isFirst = "isFirst";
        // The flag defaults to true, so until it is stored as false, the prompt is shown and login
        // waits for the "skip" event.
        boolean userFirst = PrefUtil.getBoolean("warmPrompt", isFirst, true);
        if (userFirst) {
            new WarmPromptFragment().show(getSupportFragmentManager(), "");
        } else {
            autoLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registration here is paired with unregister in onDestroy, and it lets skip(String)
        // receive the event the prompt flow depends on.
        EventBus.getDefault().register(this);

        RelativeLayout rootLayout = findViewById(R.id.splash_root);
        TextView tvVersion = findViewById(R.id.tv_version);

        // Created up front but shown only when one of the login paths starts.
        progressDialog = CustomProgress.show(this, "正在登录...", false, false, null);
        tvVersion.setText("版本" + getAppVersion());
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1000);
        rootLayout.startAnimation(aa);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference cleared.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush's onPause and onResume calls are paired with this activity's lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Subscribe
    public void skip(String msg) {
        if ("skip".equals(msg)) {
            MobSDK.init(MyApplication.getAppContext());
            CrashHandler.getInstance().init(MyApplication.getAppContext());
            MyApplication.hxHelper.onInit(MyApplication.getAppContext());
            StatisticsHelper.init(getApplicationContext(), "YOUR_APP_ID", false);
            autoLogin();
        }
    }
}
