/*
 * Joins a meeting in two stages: it first asks EntranceConfigModel for the entrance configuration,
 * then builds a Procedure of dependent tasks. These tasks log in the terminal (or, for anonymous
 * users, fetch an address), load local and network server configuration, fetch pre-meeting room
 * info and finally enter the room. The config type "public" picks joinPublicServer and any other
 * value picks joinPrivateServer; both build nearly the same dependency graph. Each task receives
 * this object as its FlowListener plus the shared MeetingProFlowResultListener, so step failures
 * come back through onBlockFailed, while the overall result goes to the per-call callback.
 */
package com.drabefen.sdk.flow.premeeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.EnterMeetingRoomTask;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetLocalConfigTask;
import com.drabefen.sdk.flow.tasks.GetNetConfigTask;
import com.drabefen.sdk.flow.tasks.GetRoomInfoTask;
import com.drabefen.sdk.flow.tasks.TerminalLoginTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class JoinMeetingFlow implements FlowListener {

    private static final String TAG = JoinMeetingFlow.class.getSimpleName();

    /**
     * Created once per flow and handed to every task; it also receives the raw entrance
     * configuration before any task is built.
     */
    private FlowResultListener resultListener;
    /**
     * Bound to the main looper; only joinPrivateServer uses it, to post the final onSuccess or
     * onFailed onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used only to turn an entrance-config error code into a message string.
     */
    private Context context;

    public JoinMeetingFlow(Context context){
        this.context = context;
        resultListener = new MeetingProFlowResultListener(context);
    }

    /**
     * Set by joinMeeting. onBlockFailed reads this field, not the per-call callback, so a second
     * joinMeeting call redirects task failures from a flow that is still running to the newer
     * callback.
     */
    private JoinMeetingCallback joinMeetingCallback;

    /**
     * Builds and starts the task graph for a non-public entrance config. Unlike joinPublicServer,
     * it posts the final result through handler, so onSuccess and onFailed arrive on the main
     * thread whatever thread the Procedure finishes on.
     */
    private void joinPrivateServer(long inviteCode, String userName,
                                   String password, String nodeId, boolean anonymous, String[] configCenters, String proxyType, String proxyURL, String mAppId, final JoinMeetingCallback callback){
        Procedure procedure = new Procedure();
        //终端登录接口
        TerminalLoginTask terminalLoginTask = new TerminalLoginTask(this, resultListener, proxyType, proxyURL, mAppId);
        //获取本地服务端配置接口
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        //请求预会议房间信息接口
        GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(inviteCode, new MyRoomInfoListener(callback), this, resultListener);
        //获取网络服务端配置接口
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        //进入会议接口
        //将获取地址接口追加到流程最前
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName,
                password, nodeId, anonymous, this, resultListener, new EnterMeetingRoomTask.EnterMeetingRoomListener() {
            @Override
            public void inputRoomPassword(boolean needsPassword, String errorMessage, InputPassword resultInputPassword) {
                callback.onInputPassword(needsPassword,resultInputPassword);
            }

            @Override
            public void onState(int state, String msg, Task task) {
                Log.i(TAG,"进入会议流程 state=："+state+" msg="+msg);
                // Room-entry state changes are logged and forwarded unchanged to the caller's
                // onState.
                callback.onState(state,msg);
            }
        });
        // Passed to procedure.start; only the anonymous path puts the split config-center list
        // under the "configCenter" key, so a non-anonymous run gets an empty map.
        Map<String, Object> params = new HashMap<>();
        // Anonymous graph: GetAddressTask is the only root; local config and room info both wait
        // for it, and net config waits for room info. The order is therefore address, then local
        // config and room info, then net config.
        if(anonymous) {
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            //先获取地址，才能访问预会议房间信息
            procedure.addTask(getAddressTask, getRoomInfoTask);
            procedure.addTask(getRoomInfoTask, getNetConfigTask);
            params.put("configCenter",configCenters);
        }else{//非匿名方式登录
            // Non-anonymous graph: the same shape, with terminal login as the root in place of the
            // address lookup.
            procedure.addTask(terminalLoginTask);
            procedure.addTask(terminalLoginTask, getLocalConfigTask);
            procedure.addTask(terminalLoginTask, getRoomInfoTask);
            procedure.addTask(getRoomInfoTask, getNetConfigTask);
        }
        // Room entry waits for both local and net config; because net config already follows room
        // info, entry also comes after the room info step.
        procedure.addTask(new Task[]{getLocalConfigTask, getNetConfigTask}, enterMeetingRoomTask);
        // The block, progress and cancel overrides only defer to the interface defaults. Per-step
        // failures reach the caller through this class's onBlockFailed instead, because every task
        // was given this as its listener.
        procedure.start(new OnProcedureListener() {
            @Override
            public void onBlockCompleted(Task task) {
                OnProcedureListener.super.onBlockCompleted(task);
            }

            @Override
            public void onBlockFailed(Task task) {
                OnProcedureListener.super.onBlockFailed(task);
            }

            @Override
            public void onCompleted() {
                // Posted rather than called, so the callback runs on the main thread.
                handler.post(callback::onSuccess);
            }

            @Override
            public void onFailed(Task task) {
                handler.post(callback::onFailed);
            }

            @Override
            public void onProgress(Task task, int progress, String msg) {
                OnProcedureListener.super.onProgress(task, progress,msg);
            }

            @Override
            public void onCancel(int state, String msg) {
                OnProcedureListener.super.onCancel(state,msg);
            }
        }, params);
        // Called only after start(). The procedure goes to the callback of the call that started
        // it.
        callback.onStart(procedure);
    }

    /**
     * Builds and starts the task graph when the entrance config type is "public". The graph
     * matches joinPrivateServer except that room entry lists room info as a direct prerequisite.
     * onSuccess and onFailed are called directly on the thread the Procedure reports from, with no
     * handler post.
     */
    private void joinPublicServer(long inviteCode, String userName,
                                  String password, String nodeId, boolean anonymous, String[] configCenters, String proxyType, String proxyURL, String mAppId, final JoinMeetingCallback callback){
        Procedure procedure = new Procedure();
        //终端登录接口
        TerminalLoginTask terminalLoginTask = new TerminalLoginTask(this, resultListener, proxyType, proxyURL, mAppId);
        //获取本地服务端配置接口
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        //请求预会议房间信息接口
        GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(inviteCode, new MyRoomInfoListener(callback), this, resultListener);
        //获取网络服务端配置接口
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        //进入会议接口
        //将获取地址接口追加到流程最前
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName,
                password, nodeId, anonymous, this, resultListener, new EnterMeetingRoomTask.EnterMeetingRoomListener() {
            @Override
            public void inputRoomPassword(boolean needsPassword, String errorMessage, InputPassword resultInputPassword) {
                callback.onInputPassword(needsPassword,resultInputPassword);
            }

            @Override
            public void onState(int state, String msg, Task task) {
                Log.i(TAG,"进入会议流程 state=："+state+" msg="+msg);
                callback.onState(state,msg);
            }
        });
        Map<String, Object> params = new HashMap<>();
        if(anonymous) {
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            //先获取地址，才能访问预会议房间信息
            procedure.addTask(getAddressTask, getRoomInfoTask);
            procedure.addTask(getRoomInfoTask, getNetConfigTask);
            params.put("configCenter",configCenters);
        }else{//非匿名方式登录
            procedure.addTask(terminalLoginTask);
            procedure.addTask(terminalLoginTask, getLocalConfigTask);
            procedure.addTask(terminalLoginTask, getRoomInfoTask);
            procedure.addTask(getRoomInfoTask, getNetConfigTask);
        }
        // Room info is listed explicitly here, although net config already depends on it.
        procedure.addTask(new Task[]{getLocalConfigTask, getRoomInfoTask, getNetConfigTask}, enterMeetingRoomTask);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onBlockCompleted(Task task) {
                OnProcedureListener.super.onBlockCompleted(task);
            }

            @Override
            public void onBlockFailed(Task task) {
                OnProcedureListener.super.onBlockFailed(task);
            }

            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(Task task) {
                callback.onFailed();
            }

            @Override
            public void onProgress(Task task, int progress, String msg) {
                OnProcedureListener.super.onProgress(task, progress, msg);
            }

            @Override
            public void onCancel(int state, String msg) {
                OnProcedureListener.super.onCancel(state,msg);
            }
        }, params);
        // Called after start(), so onStart hands over a procedure that has already been started.
        callback.onStart(procedure);
    }

    /**
     * 请求入口配置后，按公网或私网流程加入会议
     */
    public void joinMeeting(JoinMeetingParam param,boolean privateService, String type,
                            String userId, String serialNumber, JoinMeetingCallback callback){
        // Stored before the entrance-config request so that task failures of the flow started
        // below can reach the caller; a later joinMeeting call overwrites it.
        joinMeetingCallback = callback;
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigRep(String s, String s1, String s2) {
                // Forwarded before either join method builds its tasks.
                resultListener.onEntranceConfigRep(s, s1, s2);
                // Splits the third value on semicolons, e.g. "a;b" gives ["a","b"]; the value must
                // be non-null, since calling split on null throws here.
                String[] configCenters = s2.split(";");
                // Only the exact string "public" selects the public path; null or any other type
                // falls through to the private one. type, userId and serialNumber are passed by
                // position into the proxyType, proxyURL and mAppId parameters, which only
                // TerminalLoginTask receives.
                if("public".equals(s)){
                    //公网
                    joinPublicServer(param.getInviteCode(), param.getUserName(),
                            param.getPassword(),param.getNodeId(), param.isAnonymous(), configCenters, type, userId, serialNumber, callback);
                }else{
                    //默认私网
                    joinPrivateServer(param.getInviteCode(), param.getUserName(),
                            param.getPassword(),param.getNodeId(), param.isAnonymous(), configCenters, type, userId, serialNumber, callback);
                }
            }

            @Override
            public void onEntranceConfigFailed(int errorCode) {
                Log.i("ConfigCenter","onEntranceConfigFailed result: "+errorCode);
                // No procedure exists on this path, so onStart is never called; the caller gets a
                // CONFIG_CENTER block failure with a localized message and then onFailed.
                callback.onBlockFailed(ProcessStep.CONFIG_CENTER,
                        errorCode,
                        ErrorUtil.getErrorSting(context,errorCode));
                callback.onFailed();
            }
        });

    }


    @Override
    public void onProgress(ProcessStep processStep) {
        // Step progress is only logged; nothing is forwarded.
        Log.i(TAG,"onProgress:"+processStep);
    }

    @Override
    public void onBlockFailed(ProcessStep processStep, int code, String message) {
        // Called by the tasks on failure; forwards to the callback stored by the latest
        // joinMeeting, and does nothing if joinMeeting has not yet run.
        Log.i(TAG,"onBlockFailed:"+processStep+" code="+code+" msg="+message);
        if(joinMeetingCallback != null){
            joinMeetingCallback.onBlockFailed(processStep,code,message);
        }
    }

    /**
     * Static, so it keeps only the callback and no reference to the flow; a null callback silently
     * drops the room info.
     */
    private static class MyRoomInfoListener implements GetRoomInfoTask.RoomInfoListener{

        private JoinMeetingCallback callback;

        public MyRoomInfoListener(JoinMeetingCallback callback){
            this.callback = callback;
        }

        @Override
        public void onGetRoomInfo(PreRoomInfo preRoomInfo) {
            if(callback != null) {
                callback.onGetRoomInfo(preRoomInfo);
            }
        }
    }
}
