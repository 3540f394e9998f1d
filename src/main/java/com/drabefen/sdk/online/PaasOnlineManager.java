/*
 * A process-wide singleton that wraps a native OnlineManager. It forwards login, logout, invite
 * and user-status calls to that manager and performs, through OkHttp, the HTTP requests the native
 * side asks for. Each native connection or invite event is re-posted to the main looper; there
 * onlineState is updated and the registered listeners are called. The reconnect counter is shared
 * by needReconnect, the online and offline events and logoutPaas, and it decides whether the
 * native side keeps retrying. isOnline and reportMeetingState both depend on onlineState having
 * reached ONLINE through onOnline.
 */
package com.drabefen.sdk.online;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerNotify;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.drabefen.nativeapi.interfaces.OnlineUserStateNotify;
import com.drabefen.nativeapi.interfaces.PassNotify;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.repository.bean.CompanyUserInfo;
import com.drabefen.sdk.utils.NetUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PaasOnlineManager implements OnlineManagerRequest.HttpRequestProxy {
    private static final String TAG = PaasOnlineManager.class.getSimpleName();

    /**
     * The posted event handlers write this on the main thread, and logoutPaas writes it on the
     * caller's thread. It is volatile so that isOnline and reportMeetingState, called from any
     * thread, see the latest value.
     */
    private volatile OnlineStatus onlineState = OnlineStatus.OFFLINE;


    private OnlineManager onlineManager;

    /**
     * Both listener sets ignore duplicates, and delivery order is unspecified.
     */
    private Set<OnlineStateListener> passNotifies = new HashSet<>();
    /**
     * Invite listeners can be added or removed from any thread while a posted delivery is
     * iterating. The copy-on-write set lets each iteration run over a snapshot while the set
     * changes.
     */
    private Set<InviteStateListener> onlineStateCallbacks = new CopyOnWriteArraySet<>();

    private static final int MAX_RECONNECT_COUNT = 100;
    /**
     * This starts at 1, the same value onReadyReconnect sets. A value of 0 stops retries until
     * onReadyReconnect runs again.
     */
    private final AtomicInteger reconnectCount = new AtomicInteger(1);

    /**
     * Every listener delivery and every change to passNotifies goes through this handler, so it
     * all runs on the main thread in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    private PassNotify passNotify = new PassNotify() {
        // needReconnect returns 2 without counting when the counter is 0, and 0 when no network is
        // available. Otherwise it increments the counter and returns 1 while the new count is
        // below MAX_RECONNECT_COUNT, and 2 from then on. After onReadyReconnect sets the count to
        // 1, 98 calls return 1 (counts 2 to 99) and the 99th call, reaching 100, returns 2. Every
        // return other than 1 also posts onStopReconnect to the listeners.
        @Override
        public int needReconnect() {
            //计数已清零，不再尝试重连
            if (reconnectCount.get() == 0) {
                handler.post(() -> {
                    for (OnlineStateListener onlineStateListener : passNotifies) {
                        onlineStateListener.onStopReconnect();
                    }
                });

                return 2;
            }
            //没网络时，不重连
            if (!NetUtils.isNetworkAvailable(SdkMeetingEntrance.getInstance().getContext())) {
                handler.post(() -> {
                    for (OnlineStateListener onlineStateListener : passNotifies) {
                        onlineStateListener.onStopReconnect();
                    }
                });

                return 0;
            }
            //已经TTL=100,不重连
            int tempReconnectCount = reconnectCount.incrementAndGet();//+1

            if (tempReconnectCount < MAX_RECONNECT_COUNT) {
                Log.i(TAG, "Reconnect paas , count = " + tempReconnectCount);
                return 1;
            }

            handler.post(() -> {
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onStopReconnect();
                }
            });
            return 2;
        }

        @Override
        public void onOffline(int reason) {

            // The counter is reset before the post, so a needReconnect call that arrives in the
            // meantime already sees 0 and stops retrying.
            reconnectCount.set(0);
            // PlatformConfig changes at once, while onlineState changes only when the main thread
            // runs the post, so for a short time the two can differ.
            PlatformConfig.getInstance().setOnlineStatus(false);
            handler.post(() -> {

                onlineState = OnlineStatus.OFFLINE;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onOffline(reason);
                }
            });
        }

        @Override
        public void onOnline() {

            reconnectCount.set(0);
            PlatformConfig.getInstance().setOnlineStatus(true);
            handler.post(() -> {

                onlineState = OnlineStatus.ONLINE;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onOnline();
                }
            });
        }


        @Override
        public void onReadyReconnect() {

            // This re-arms retries: later needReconnect calls count up from 1.
            reconnectCount.set(1); //知会重连 重置值
            handler.post(() -> {

                onlineState = OnlineStatus.RECONNECTING_READY;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onReadyReconnect();
                }
            });
        }

        @Override
        public void onReconnectFail(int reason) {
            handler.post(() -> {

                onlineState = OnlineStatus.RECONNECT_FAILED;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onReconnectFail(reason);
                }
            });
        }



        @Override
        public void onReconnectSuccess() {

            // This leaves the state at CONNECTING, so isOnline turns true only when onOnline runs.
            handler.post(() -> {
                onlineState = OnlineStatus.CONNECTING;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onReconnectSuccess();
                }
            });
        }

        @Override
        public void onReconnectStart() {

            handler.post(() -> {
                onlineState = OnlineStatus.CONNECTING;
                for (OnlineStateListener onlineStateListener : passNotifies) {
                    onlineStateListener.onReconnectStart();
                }
            });
        }

        @Override
        public void onMediaSessionStateChanged(int state) {

        }
    };

    //在线会议管理器初始化时设置
    private OnlineManagerNotify onlineManagerNotify = new OnlineManagerNotify() {
        @Override
        public void onDeviceCommand(long l, int i, String s) {

        }

        // Each invite event is re-posted to the main thread and delivered to a snapshot of
        // onlineStateCallbacks. A listener added after the post still receives it if it is in the
        // set when the loop starts.
        @Override
        public void onInviteAccepted(long inviteID, long invitor) {

            handler.post(() -> {
                for (InviteStateListener inviteStateCallback : onlineStateCallbacks) {
                    inviteStateCallback.onInviteAccepted(inviteID, invitor);
                }
            });
        }

        @Override
        public void onInviteCanceled(long inviteID, long invitor, int reason) {

            handler.post(() -> {
                for (InviteStateListener inviteStateCallback : onlineStateCallbacks) {
                    inviteStateCallback.onInviteCanceled(inviteID, invitor, reason);
                }
            });
        }

        @Override
        public void onInviteIncome(long inviteID, long invitor, InviteData data) {

            handler.post(() -> {
                for (InviteStateListener inviteStateCallback : onlineStateCallbacks) {
                    inviteStateCallback.onInviteIncome(inviteID, invitor, data);
                }
            });
        }

        @Override
        public void onInviteRejected(long inviteID, long invitor, int reason) {

            handler.post(() -> {
                for (InviteStateListener inviteStateCallback : onlineStateCallbacks) {
                    inviteStateCallback.onInviteRejected(inviteID, invitor, reason);
                }
            });
        }

        @Override
        public void onRefreshUserStatusFinished(long l, int i) {

        }

        @Override
        public void onUserStatusChanged(long[] userIds) {

        }
    };

    //查询用户状态的请求
    private OnlineUserStateNotify onlineUserStateNotify = new OnlineUserStateNotify() {
    };

    /**
     * The notify is added before init is called. This object is handed to OnlineManagerRequest as
     * its HttpRequestProxy, so the native manager's requests go through doHttpRequest.
     */
    private PaasOnlineManager() {
        onlineManager = new OnlineManager();

        onlineManager.addNotify(onlineManagerNotify);

        onlineManager.init(new OnlineManagerRequest(this), passNotify);
    }

    public static PaasOnlineManager getInstance() {
        return Singleton.INSTANCE;
    }


    /**
     * The JVM initialises this holder class only on the first getInstance call, which builds the
     * native manager lazily and only once.
     */
    private static class Singleton {
        private static final PaasOnlineManager INSTANCE = new PaasOnlineManager();
    }

    public void abandonInvite(int accountId, ArrayList<CompanyUserInfo> invitees) {
        Logger.info("secondOnline", "abandonInvite :" + invitees.size());

        long[] inviteeIds = new long[invitees.size()];
        // Only the user ids are passed to the native call, in list order.
        for (int i = 0; i < invitees.size(); i++) {
            inviteeIds[i] = invitees.get(i).getUserId();
        }

        onlineManager.abandonInvite(accountId, inviteeIds);
    }
    public void abandonInvite(int accountId, List<Long> invitees) {
        Logger.info("secondOnline", "abandonInvite :" + invitees.size());

        long[]inviteeIds = new long[invitees.size()];
        for (int i = 0; i < invitees.size(); i++) {
            inviteeIds[i] = invitees.get(i);
        }

        onlineManager.abandonInvite(accountId, inviteeIds);
    }



    public void acceptInvite(long userId, long invitationKey, boolean isIVisible){

        onlineManager.acceptInvite(userId, invitationKey, isIVisible);
    }

    public void addInviteStateCallback(InviteStateListener inviteStateCallback){

        // This takes effect at once on the calling thread, and an equal listener already in the
        // set is not added again.
        onlineStateCallbacks.add(inviteStateCallback);
    }


    public void addOnlineUserStateNotify(OnlineStateListener onlineStasStateCallback) {

        // The add is posted to the main thread, like every read and removal of passNotifies, so
        // the plain HashSet is only touched there. A listener added now does not receive events
        // already queued ahead of this post.
        handler.post(() -> {

            passNotifies.add(onlineStasStateCallback);
        });
    }


    //重写以下方法，实现http请求
    @Override
    public void doHttpRequest(boolean post, String url, String content, OnlineManagerRequest.HttpResultCallback callback) {

        // The request runs synchronously: execute() blocks the calling thread until the server
        // answers. Every outcome is reported through callback.onHttpResult. HTTP 200 with a body
        // passes the text and its length, so "ok" gives (200, "ok", 2). A 200 without a body, or
        // any other status, passes an empty string and 0. An exception passes -1 with an empty
        // string.
        Logger.info(TAG, "OnlineManager Http request:\n" + "isPost=" + post + "\n" + "url=" + url + "\n" + "param=" + content + "\n");

        try {
            Request.Builder requestBuilder = new Request.Builder();
            if (post) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                // The content is sent as the body as it is, like OnlineManagerRequest's own POST.
                requestBuilder.post(TextUtils.isEmpty(content) ? new FormBody.Builder().build()
                        : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content.getBytes()));
            } else {
                requestBuilder.addHeader("Content-Type", "text/plain; charset=UTF-8");
                requestBuilder.get();
                if (!TextUtils.isEmpty(content)) {
                    // The query part is joined with '&', so url must already carry a query string.
                    // URLEncoder turns content "a b" into "&param=a+b".
                    url += "&param=" + URLEncoder.encode(content, "UTF-8") ;
                }
            }

            requestBuilder.addHeader("accept", "*/*");
            requestBuilder.url(url);

            // This uses the OkHttp client held by RetrofitRxApiClient, so that client's settings
            // apply here as well.
            Response response = RetrofitRxApiClient.getInstance().getOkHttpClient()
                    .newCall(requestBuilder.build()).execute();
            int code = response.code();
            if (code == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    // body.string() reads the whole body and closes it, so only the other two
                    // branches need an explicit close.
                    String res = body.string();
                    final int resCode = TextUtils.isEmpty(res) ? 0 : res.length();
                    callback.onHttpResult(code, res, resCode);
                    Logger.info(TAG, "http result=" + res);
                } else {
                    response.close();
                    callback.onHttpResult(code, "", 0);
                    Logger.info(TAG, "code=200, but data=null");
                }
            } else {
                response.close();
                callback.onHttpResult(code, "", 0);
            }

        } catch (Exception e) {

            Logger.info(TAG, "do http request Exception:" + e.getMessage());
            callback.onHttpResult(-1, "", 0);
        }
    }
    /**
     * Every inviteUsers overload reduces its input to an id array and returns the native manager's
     * result unchanged.
     */
    public int inviteUsers(ArrayList<CompanyUserInfo> inviteeInfo, InviteData data) {
        long[] invitees = new long[inviteeInfo.size()];
        for (int i = 0; i < inviteeInfo.size(); i++) {
            invitees[i] = inviteeInfo.get(i).getUserId();
        }

        return onlineManager.inviteUsers(invitees, data);
    }

    public int inviteUsers(List<Long> inviteeInfo, InviteData data) {
        long[] invitees = new long[inviteeInfo.size()];
        for (int i = 0; i < inviteeInfo.size(); i++) {
            invitees[i] = inviteeInfo.get(i);
        }

        return onlineManager.inviteUsers(invitees, data);
    }
    public int inviteUsers(long[] invitees, InviteData data) {
        return onlineManager.inviteUsers(invitees, data);
    }
    public boolean isInMeeting(){
        return  onlineManager.isInMeeting();
    }
    public boolean isOnline() {

        // This is true only after a posted onOnline has run, and it turns false on offline, any
        // reconnect phase, or a successful logoutPaas.
        return onlineState == OnlineStatus.ONLINE;
    }

    public boolean loginPaas( PaasOnlineParam paasOnlineParam,boolean force) {
        // Logging out first ends any earlier session and sets the counter to 0 before the new
        // login. force is passed through to the native call as it is.
        logoutPaas();
        return onlineManager.loginOnlinePaas(paasOnlineParam,force);
    }

    public void logoutPaas(){

        // The state becomes OFFLINE only if the native logout reports true, while the counter is
        // set to 0 either way. From then on needReconnect returns 2 until onReadyReconnect runs.
        if (onlineManager.logoutOnlinePaas()){
            onlineState = OnlineStatus.OFFLINE;
        }
        reconnectCount.set(0);
    }


    public void queryUserState(long[] userIds) {

        onlineManager.queryUserStatus(userIds, onlineUserStateNotify);
    }

    public boolean reLogin(boolean isSame) {
        return onlineManager.reLogin(isSame);
    }

    public void rejectAllInvite(int accountId, ArrayList<Long> invitees){

        long[] inviteeIds = new long[invitees.size()];
        for (int i = 0; i < invitees.size(); i++) {
            // Each Long is unboxed into the array passed to the native call, in list order.
            inviteeIds[i] = invitees.get(i);
        }

        onlineManager.rejectAllInvite(accountId, inviteeIds);
    }

    public void removeInviteStateCallback(InviteStateListener inviteStateCallback){

        // Removal takes effect at once, but a delivery already iterating its snapshot may still
        // call this listener once.
        onlineStateCallbacks.remove(inviteStateCallback);
    }
    public void removeOnlineUserStateNotify(OnlineStateListener onlineStasStateCallback) {

        // Removal is posted so the HashSet stays confined to the main thread. Events queued before
        // this post still reach the listener.
        handler.post(() -> {

            passNotifies.remove(onlineStasStateCallback);
        });
    }

    public void reportMeetingState(boolean inMeetingRoom) {
        // The report is dropped silently unless onlineState is ONLINE and PlatformConfig reports a
        // login.
        if (onlineState != OnlineStatus.ONLINE) {
            return;
        }
        if (PlatformConfig.getInstance().isLoginStatus()) {
            onlineManager.setOnlineState(inMeetingRoom);
        }

    }
}
