/*
 * Drives the app's login. A phone-and-password or third-party request is posted through
 * BackgroundWorker, and its reply comes back to the shared handler keyed by message id. A
 * successful login triggers a version fetch, and that reply in turn calls enterMain. enterMain
 * starts the chat-server login, stores profile and login info, and opens MainActivity with the
 * saved room id and meeting password. The fields carry state from a request to its reply, so each
 * entry method sets them before it posts.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.hjq.toast.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContact;
import com.hyphenate.exceptions.HyphenateException;
import com.xiaofeng.androidframework.LoginActivity;
import com.xiaofeng.androidframework.MainActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.tools.SaveMessage;
import com.xiaofeng.utils.AppUtils;
import com.xiaofeng.utils.WeakHandler;

import app.log.Logger2;
import app.log.PrefUtil;
import app.http.ApiClient;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 {
    /**
     * Holds the result code of the latest parsed server reply. Both the login branch and the
     * binding branch of handler write it just before their own switch reads it.
     */
    int loginState;
    /**
     * Set by the constructor rather than by getInstance, so any direct construction replaces the
     * shared instance.
     */
    private static LoginManager2 instance;
    private Context context;
    /**
     * The three third-party ids are kept so that a binding reply with status 1 can send them again
     * as a login through loginThirdParty.
     */
    private String weiboId;
    private String qqId;
    private String appOpenId;
    /**
     * Each entry method sets this dialog, and it is cancelled once a login or binding reply
     * arrives. It may be null, so most uses check before cancelling.
     */
    private CustomProgress progressDialog;
    /**
     * roomId and meetingPsw are only stored here. enterMain passes them as extras to MainActivity
     * after an asynchronous login succeeds.
     */
    private String roomId;
    private String meetingPsw;
    public LoginManager2(Context context) {
        instance = this;
        this.context = context;
    }

    /**
     * Creates the shared instance on first use. Later calls ignore their context argument and
     * return the stored instance with the first context.
     */
    public static LoginManager2 getInstance(Context context) {
        if (instance == null) {
            new LoginManager2(context);
        }
        return instance;
    }


    /**
     * Posts the given value as parameter pahe. Only a JSON result of "0" leads on, by calling
     * loginChat(true), whose failure path never returns here, so this sync runs at most once per
     * chain. A failed request or malformed JSON ends the chain with at most a stack trace.
     */
    private void syncHxPassword(String installPwd) {
        String url = "http://www.server.example/ea/android/sajax_ea_dealHxPSW.jspa";

        Map<String, String> map = new HashMap(1);
        map.put("pahe", installPwd);
        ApiClient.getInstance().postRequest(url, map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                String result = null;
                try {
                    result = new JSONObject(json).getString("result");
                    Logger2.logError(result);
                    if ("0".equals(result)) {
                        loginChat(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Logs into the chat server with the stored phone number, and needRetry decides what a failure
     * does. False sends a password sync that calls back here with true on success, while true
     * creates the chat account and tries one more login. Error -1025 skips both paths. Example:
     * enterMain calls with false and login fails with another code; syncHxPassword then gets "0"
     * and loginChat(true) fails again, so createChatAccount runs and a last login follows.
     */
    private void loginChat(boolean needRetry) {
        try {
            Log.d("main", "登录进度！");
            final String currentUsername = StaticUser.userPhone;
            String currentPassword = "123456";


            EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Stores the id and password that this login just used, so later reconnects
                    // use the same values.
                    MyApplication.setHxId(StaticUser.userPhone);
                    MyApplication.setHxPassword("123456");
                    // Groups and conversations are loaded before the contact placeholders are
                    // written and the profile is updated.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                    // 处理好友和群组
                    saveContacts();
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserNick(StaticUser.userName);
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserAvatar("http://www.server.example/upload_files/android/namecard/" + StaticUser.userPhone + ".jpg");


                    Log.d("main", "登录聊天服务器成功！");
                    // Login info is saved here only after chat success. enterMain also saves it on
                    // its own, whatever the chat result.
                    SaveMessage.saveLoginInfo(context);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    if (code != -1025) {
                        if (!needRetry) {
                            Logger2.logError("change");
                            syncHxPassword(StaticUser.userPhone);
                        } else {
                            Logger2.logError(code + "");
                            try {
                                // createChatAccount invokes this callback on its own worker
                                // thread, so the second login below is started from that thread,
                                // not the main one.
                                createChatAccount(new ResultCallback() {
                                    @Override
                                    public void onSuccess3(String success) {
                                        EMClient.getInstance().login(StaticUser.userPhone, "123456", new EMCallBack() {
                                            @Override
                                            public void onSuccess() {
                                                MyApplication.setHxId(StaticUser.userPhone);
                                                MyApplication.setHxPassword("123456");
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();

                                                // 处理好友和群组
                                                loadJoinedGroups();
                                                saveContacts();

                                                Log.d("main", "登录聊天服务器成功！");
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                // A failure of this second login is only logged. No
                                                // further retry follows, which ends the chain.
                                                Log.d("main", "登录聊天服务器失败！");

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail2(String msg) {
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two placeholder entries with localized nicknames, keyed item_new_friends and
     * item_groups, and adds no real contacts. The same map goes to the helper's in-memory list
     * and, as a list of its values, to the database through UserDao. Any exception, such as a
     * failed resource lookup, is only printed.
     */
    private void saveContacts() {

        try {
            Map contactList = new HashMap<String, EMContact>();
            EMContact contact = new User("item_new_friends");
            contact.setNickname(context.getResources().getString(R.string.Application_and_notify));
            contactList.put("item_new_friends", contact);

            User groupUser = new User("item_groups");
            groupUser.setNickname(context.getResources().getString(R.string.group_chat));
            groupUser.setHeader("");
            contactList.put("item_groups", groupUser);


            // 存入内存
            ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(contactList);
            // 存入db
            UserDao dao = new UserDao(MyApplication.getInstance());
            List users = new ArrayList(contactList.values());
            dao.saveContactList(users);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the blocking createAccount call on a new thread and reports through callback on that
     * same thread. Error code 2 gives a network message, 203 an already-exists message, and any
     * other code a generic failure. Only HyphenateException is caught.
     */
    private void createChatAccount(final ResultCallback callback) {

        ThreadFactory factory = Executors.defaultThreadFactory();
        Thread threadHx = factory.newThread(() -> {
            try {
                EMClient.getInstance().createAccount(StaticUser.userPhone, "123456");//同步方法
                callback.onSuccess3("成功");

            } catch (HyphenateException e) {
                int errorCode = e.getErrorCode();

                String result;

                if (errorCode == 2) {
                    result = "网络异常，请检查网络！";

                } else if (errorCode == 203) {
                    result = "聊天服务器用户已存在！";

                } else {
                    result = "聊天服务器注册失败";
                }
                callback.onFail2(result);

            }


        });
        threadHx.start();
    }

    public void loadJoinedGroups() {

        ThreadFactory factory = Executors.defaultThreadFactory();
        // getJoinedGroupsFromServer blocks, so it runs on its own thread. The caller is not told
        // when it finishes, and a failure is only printed.
        Thread threadHx = factory.newThread(() -> {
            try {
                EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        });
        threadHx.start();
    }

    //异步检测版本
    public void fetchVersion(int flag) {
        // Picks the reply id from the caller's message id so the version reply knows where it came
        // from. For example, login reply 4098 gives 4104 and enters main, and 69634 gives 69640,
        // which only posts a refresh event. Any other flag, including the third-party login id,
        // gives WFJ_VERSION_STATUS, which also enters main.
        List<NameValuePair> fourParams = new ArrayList<NameValuePair>();
        fourParams.add(new BasicNameValuePair("name", "wfj"));
        // On the login path the handler has already cancelled this dialog before calling here, so
        // only its text changes.
        if (progressDialog != null) {
            progressDialog.setMessage("获取版本");
        }


        BackgroundWorker runnable = new BackgroundWorker(handler);
        runnable.params = fourParams;
        int messageId;

        if (flag == 4098) {
            messageId = 4104;
        } else if (flag == 69634) {
            messageId = 69640;
        } else {
            messageId = RequestPortUrl.WFJ_VERSION_STATUS;
        }


        runnable.messageWhat = messageId;
        runnable.url = "http://www.server.example/ea/android/sajax_ea_get.jspa";
        runnable.postParams();
    }

    /**
     * Resends the phone and password already held in StaticUser. The reply arrives as message 4098
     * and takes the same path as a manual login.
     */
    public void loginWithStoredUser(CustomProgress progressDialog) {
        this.progressDialog = progressDialog;
        List<NameValuePair> threeParams = new ArrayList<NameValuePair>();
        threeParams.add(new BasicNameValuePair("user", StaticUser.userPhone));
        threeParams.add(new BasicNameValuePair("password", StaticUser.userPwd));

        BackgroundWorker runnable = new BackgroundWorker(handler);
        runnable.params = threeParams;
        runnable.messageWhat = 4098;
        runnable.url = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
        runnable.postParams();
    }

    /**
     * Receives each BackgroundWorker reply by its message id. A reply body equal to the text null
     * counts as failure before any parsing. Every handled case reads msg.obj as a String.
     */
    public WeakHandler handler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent;
            String s;
            switch (msg.what) {
                // Third-party login falls through into the 4098 branch, so both share the parsing.
                // Its own message id is then what fetchVersion receives.
                case RequestPortUrl.WFJ_STATUS_LOGIN://qq或者微博的登陆

                case 4098://用户名密码登陆

                    String paramsReturn = (String) msg.obj;
                    Log.w("登录的信息：：：", paramsReturn);
                    if ("null".equals(paramsReturn)) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ToastUtils.show("登录失败");
                    } else {
                        // The dialog is cancelled before parsing, so it closes whether the status
                        // turns out good or bad.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        try {
                            loginState = JsonParser.parseLoginResult(paramsReturn);
                        } catch (Exception e) {
                            loginState = 3;
                            ToastUtils.show("服务器异常");

                        }
                        // A status of 1, 2 or 3 returns to LoginActivity with a toast, and a parse
                        // failure is forced to 3. Any value outside 0 to 3 matches no case, so the
                        // user stays on the current screen with no message.
                        switch (loginState) {

                            case 1://用户名不存在

                                s = "用户名不存在";

                                intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);

                                ToastUtils.show(s);

                                break;
                            case 2://密码错误
                                s = "密码错误";

                                intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ToastUtils.show(s);

                                break;
                            case 3://异常

                                s = "登录异常";

                                intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ToastUtils.show(s);
                                break;
                            case 0://成功
                                fetchVersion(msg.what);
                                break;
                        }
                    }
                    break;
                // Binding reply. Status 1 resends the saved ids as a third-party login, and 0 only
                // shows a toast. Status 2, which a parse failure also forces, and status 3 return
                // to LoginActivity.
                case 4097://绑定号码
                    paramsReturn = (String) msg.obj;
                    Log.w("登录的信息：：：", paramsReturn);

                    if ("null".equals(paramsReturn)) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        ToastUtils.show("绑定失败");

                        intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    } else {

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        try {
                            loginState = JsonParser.parseStatusCode(paramsReturn);
                        } catch (Exception e) {
                            loginState = 2;
                            ToastUtils.show( "服务器异常");
                        }

                        switch (loginState) {
                            case 0:
                                s = "账号密码错误";
                                ToastUtils.show(s);
                                break;
                            case 1:
                                // Passing the field back in keeps the same dialog. isLogin false
                                // selects the login URL, so this step cannot loop into another
                                // binding.
                                loginThirdParty(progressDialog, qqId, appOpenId, weiboId, false);
                                break;
                            case 2:
                                s = "绑定异常";
                                ToastUtils.show(s);
                                intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                break;
                            case 3:
                                s = "未绑定";
                                ToastUtils.show(s);

                                intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                break;
                        }
                    }
                    break;
                case RequestPortUrl.WFJ_VERSION_STATUS:
                // Version reply. content and forceUpdate are stored only when present and
                // non-empty, so an earlier stored value survives a reply that omits them.
                case 4104://获取版本数据
                case 69640:
                    String up_text_content;
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        if (jsonObject.has("content")) {
                            up_text_content = jsonObject.getString("content");
                            if (!TextUtils.isEmpty(up_text_content)) {

                                PrefUtil.putString("up_text_content", up_text_content);
                            }
                        }

                        if (jsonObject.has("forceUpdate")) {
                            up_text_content = jsonObject.getString("forceUpdate");

                            if (!TextUtils.isEmpty(up_text_content)) {
                                PrefUtil.putString("force_update", up_text_content);
                            }
                        }
                        // If building or reading the JSON throws JSONException, codes falls back
                        // to AppUtils.getVersion. Any text stored before the failure stays.
                        StaticUser.codes = JsonParser.parseReturnValue((String) msg.obj);

                    } catch (JSONException e) {
                        StaticUser.codes = AppUtils.getVersion(context);
                    }
                    // Only 69640, which comes from fetchVersion(69634), skips navigation and posts
                    // a getUpData event instead.
                    if (msg.what != 69640) {
                        enterMain(msg.what);
                    } else {
                        //通知更新数据

                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("getUpData"));
                    }
                    break;


            }

            return false;
        }
    });

    // 有保存的用户则自动登录，否则直接进入主页
    public void autoLogin(CustomProgress progressDialog, String roomId, String meetingPsw) {
        // When no user is stored, loginType 0 is written and MainActivity opens with no server
        // request. On that path progressDialog is cancelled without a null check, so callers must
        // pass a dialog.
        this.roomId = roomId;
        this.meetingPsw = meetingPsw;
        this.progressDialog = progressDialog;
        boolean users = SaveMessage.readUser(context);
        if (users) {
            loginWithStoredUser(this.progressDialog);
        } else {
            progressDialog.cancel();
            PrefUtil.putInt( context, "user","loginType", 0);
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 正常登陆,手机号登陆
     * @param progressDialog CustomProgress
     * @param name           string
     * @param pwd            string
     * @param roomId         string
     * @param meetingPsw     string
     * @param loginType      int
     */
    public void login2(CustomProgress progressDialog, String name, String pwd, String roomId, String meetingPsw,int loginType) {
        // StaticUser is updated before the request is posted, so the stored-user login, version
        // and chat steps use these credentials. They remain set even if the reply reports failure.
        this.roomId = roomId;
        this.meetingPsw = meetingPsw;

        this.progressDialog = progressDialog;

        List<NameValuePair> threeParams = new ArrayList<NameValuePair>();
        threeParams.add(new BasicNameValuePair("user", name));
        threeParams.add(new BasicNameValuePair("password", pwd));

        BackgroundWorker runnable = new BackgroundWorker(handler);
        runnable.params = threeParams;
        runnable.messageWhat = 4098;
        runnable.url = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
        StaticUser.userPhone = name;
        StaticUser.userPwd = pwd;
        runnable.postParams();

    }


    //qq或者wb登陆或绑定
    public void loginThirdParty(CustomProgress progressDialogs, String age, String personId, String s, boolean isLogin) {

        // A null argument leaves the earlier dialog in place, so the binding reply can pass the
        // field back in without losing it.
        if (progressDialogs != null) {
            progressDialog = progressDialogs;
        }
        this.qqId = age;//qq唯一返回值
        this.appOpenId = personId;
        this.weiboId = s;//微博唯一返回字符串

        List<NameValuePair> fiveParams = new ArrayList<NameValuePair>();
        BackgroundWorker runnable = new BackgroundWorker(handler);

        // isLogin true selects the binding URL and reply 4097, while false selects the login URL
        // and WFJ_STATUS_LOGIN.
        if (isLogin) {//绑定微信，qq
            runnable.url = "http://www.server.example/ea/android/sajax_ea_wfjBinding.jspa";
            runnable.messageWhat = 4097;
        } else {//登陆微信  qq


            runnable.url = "http://www.server.example/ea/android/sajax_ea_wfjLogin.jspa";
            runnable.messageWhat = RequestPortUrl.WFJ_STATUS_LOGIN;
        }
        // Both requests carry the current StaticUser phone and password alongside the three ids,
        // so those StaticUser values should be set beforehand.
        fiveParams.add(new BasicNameValuePair("password", StaticUser.userPwd));
        fiveParams.add(new BasicNameValuePair("user", StaticUser.userPhone));

        fiveParams.add(new BasicNameValuePair("qqId", age));
        fiveParams.add(new BasicNameValuePair("appOpenId", personId));
        fiveParams.add(new BasicNameValuePair("weiboId", s));
        runnable.params = fiveParams;
        runnable.postParams();
    }

    public void enterMain(int loginType) {


        // The chat login is asynchronous and is not awaited. The profile, login info and
        // navigation below go ahead whatever its outcome.
        loginChat(false);


        try {
            // These values repeat what the chat success callback stores, so they are set even
            // while that login is still pending or after it fails.
            MyApplication.setHxId(StaticUser.userPhone);
            MyApplication.setHxPassword("123456");
            ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserNick(StaticUser.userName);
            ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().setCurrentUserAvatar("http://www.server.example/upload_files/android/namecard/" + StaticUser.userPhone + ".jpg");

        } catch (Exception e) {
            e.printStackTrace();
        }

        SaveMessage.saveLoginInfo(context);

        Intent intent = new Intent(context, MainActivity.class);
        // Carries the roomId and meetingPsw saved by autoLogin or login2. They are null if only
        // loginThirdParty or loginWithStoredUser was used on a fresh instance.
        intent.putExtra("roomId", roomId).putExtra("meetingPsw", meetingPsw);
        context.startActivity(intent);

    }

    //注册聊天账号的回调
    private interface ResultCallback {

        /**
         * Called on createChatAccount's worker thread, with onSuccess3 running after the account
         * is created. onFail2 instead receives a message chosen from the error code.
         */
        void onSuccess3(String success);

        void onFail2(String msg);
    }
}
