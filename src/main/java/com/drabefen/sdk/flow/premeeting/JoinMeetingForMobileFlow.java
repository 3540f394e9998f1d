/*
 * Joins a meeting by requesting the entrance configuration and then running a Procedure whose
 * tasks fetch an address for anonymous users, load local and network server configuration and
 * enter the room, with no terminal-login step. Pre-meeting room info is fetched only on the
 * public, anonymous path, where it sits between the address lookup and the network config. Tasks
 * report failures to this object as FlowListener, which forwards them to the most recently stored
 * callback. The Procedure's completion, failure and the onStart hand-off go to the callback of the
 * call that built it. joinWithoutConfigCenter skips the entrance config and runs only the network
 * config and room entry.
 */
package com.drabefen.sdk.flow.premeeting;

import android.content.Context;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.ClientIdHelper;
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

/**
 * 加入会议流程
 */
public class JoinMeetingForMobileFlow implements FlowListener {
    private static final String TAG = JoinMeetingForMobileFlow.class.getSimpleName();

    /**
     * Used only to look up the message for an entrance-config error code.
     */
    private Context context;

    /**
     * One MeetingProFlowResultListener shared by every task of every procedure this instance
     * builds; it also receives the entrance configuration.
     */
    private FlowResultListener resultListener;

    /**
     * Shared by every joinMeeting call on this instance. Task failures go to whichever callback
     * was stored last.
     */
    private JoinMeetingCallback joinMeetingCallback;

    public JoinMeetingForMobileFlow(Context context) {
        this.context = context;
        resultListener = new MeetingProFlowResultListener(context);
    }

    /**
     * 加入私服会议
     */
    private void joinPrivateServer(long inviteCode, String userName,
                                   String password, String nodeId, boolean anonymous,
                                   String[] configCenters, final JoinMeetingCallback callback) {
        // Task graph for a non-public entrance config. Result callbacks are invoked directly, on
        // whatever thread the Procedure reports from.
        Procedure procedure = new Procedure();
        //获取本地服务端配置接口
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        //获取网络服务端配置接口
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        //进入会议接口
        //将获取地址接口追加到流程最前
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName,
                password, nodeId, anonymous, this, resultListener, new EnterMeetingRoomTask.EnterMeetingRoomListener() {
            @Override
            public void inputRoomPassword(boolean needsPassword, String errorMessage, InputPassword resultInputPassword) {
                callback.onInputPassword(needsPassword, resultInputPassword);
            }

            @Override
            public void onState(int state, String msg, Task task) {
                // State changes are logged and passed unchanged to the caller's onState.
                Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                callback.onState(state, msg);
            }
        });
        // Handed to procedure.start; only the anonymous branch adds the split config-center list
        // under "configCenter".
        Map<String, Object> params = new HashMap<>();
        // Anonymous: GetAddressTask is the single root and both config tasks wait for it, so they
        // can run side by side once the address is known.
        if (anonymous) {
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            procedure.addTask(getAddressTask, getNetConfigTask);
            params.put("configCenter", configCenters);
        } else {
            //非匿名方式登录
            procedure.addTask(getLocalConfigTask);
            // Non-anonymous: both config tasks are roots with no ordering between them.
            procedure.addTask(getNetConfigTask);
        }
        // Room entry starts only after both config tasks have completed, whichever finishes last.
        procedure.addTask(new Task[]{getLocalConfigTask, getNetConfigTask}, enterMeetingRoomTask);
        // Block, progress and cancel events go to the interface defaults; step-level errors reach
        // the caller through onBlockFailed of this class.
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
                OnProcedureListener.super.onCancel(state, msg);
            }
        }, params);
        // Uses the callback parameter, not the field, after start() has been called.
        callback.onStart(procedure);
    }

    /**
     * 加入公有服会议
     */
    private void joinPublicServer(long inviteCode, String userName,
                                  String password, String nodeId, boolean anonymous,
                                  String[] configCenters, final JoinMeetingCallback callback) {

        // Task graph for the "public" entrance config; it differs from joinPrivateServer only on
        // the anonymous path.
        Procedure procedure = new Procedure();
        //获取本地服务端配置接口
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);

        //获取网络服务端配置接口
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        //进入会议接口
        //将获取地址接口追加到流程最前
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName,
                password, nodeId, anonymous, this, resultListener, new EnterMeetingRoomTask.EnterMeetingRoomListener() {
            @Override
            public void inputRoomPassword(boolean needsPassword, String errorMessage, InputPassword resultInputPassword) {
                callback.onInputPassword(needsPassword, resultInputPassword);
            }

            @Override
            public void onState(int state, String msg, Task task) {
                Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                callback.onState(state, msg);
            }
        });
        Map<String, Object> params = new HashMap<>();
        if (anonymous) {
            // Room info is created only in this branch, so non-anonymous public joins and every
            // private join never call onGetRoomInfo.
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            //请求预会议房间信息接口
            GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(inviteCode, new MyRoomInfoListener(callback), this, resultListener);
            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            //先获取地址，才能访问预会议房间信息
            procedure.addTask(getAddressTask, getRoomInfoTask);
            // Net config waits for room info, so the order is address, then local config and room
            // info, then net config, then room entry.
            procedure.addTask(getRoomInfoTask, getNetConfigTask);
            params.put("configCenter", configCenters);
        } else {
            //非匿名方式登录
            procedure.addTask(getLocalConfigTask);
            // Same as the private non-anonymous graph: two independent roots.
            procedure.addTask(getNetConfigTask);
        }
        procedure.addTask(new Task[]{getLocalConfigTask, getNetConfigTask}, enterMeetingRoomTask);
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
                OnProcedureListener.super.onCancel(state, msg);
            }
        }, params);
        // The procedure is handed to the caller only after start() has been called on it.
        callback.onStart(procedure);
    }

    /**
     * 不通过配置中心，直接加入会议
     */
    private void joinWithoutConfigCenter(JoinMeetingParam param, JoinMeetingCallback callback) {
        // Shortest graph: network config, then room entry, with the invite code, name, password,
        // node id and anonymous flag read straight from param.
        Procedure procedure = new Procedure();
        //获取网络服务端配置接口
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        //进入会议接口
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(param.getInviteCode(), param.getUserName(),
                param.getPassword(), param.getNodeId(), param.isAnonymous(), this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void inputRoomPassword(boolean needsPassword, String errorMessage, InputPassword resultInputPassword) {
                        callback.onInputPassword(needsPassword, resultInputPassword);
                    }

                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                        callback.onState(state, msg);
                    }
                });

        // No address lookup or local config step here, even when param is anonymous.
        procedure.addTask(getNetConfigTask);

        procedure.addTask(getNetConfigTask, enterMeetingRoomTask);

        // Started without a params map, so no config-center list is passed to the tasks.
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
                OnProcedureListener.super.onCancel(state, msg);
            }
        });
        // onStart goes to the callback parameter, not the field.
        callback.onStart(procedure);
    }

    /**
     * 加入会议
     */
    public void joinMeeting(JoinMeetingParam param, boolean privateService, JoinMeetingCallback callback) {
        // Stored before the request so that task failures can be forwarded; a second call replaces
        // it, including for a procedure still running from the first.
        joinMeetingCallback = callback;
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigRep(String type, String proxyURL, String configCenter) {
                // The raw config goes to the shared result listener before any task graph is
                // built.
                resultListener.onEntranceConfigRep(type, proxyURL, configCenter);
                // Splits on semicolons, e.g. "a;b;c" gives three entries; configCenter must not be
                // null.
                String[] configCenters = configCenter.split(";");
                // Only the exact string "public" chooses the public graph; anything else, null
                // included, takes the private path.
                if ("public".equals(type)) {
                    //公网
                    joinPublicServer(param.getInviteCode(), param.getUserName(),
                            param.getPassword(), param.getNodeId(), param.isAnonymous(),
                            configCenters, callback);
                } else {
                    //默认私网
                    ClientIdHelper.getInstance().isPrivateServerFor435(proxyURL);
                    // ClientIdHelper receives the proxy URL before the private graph is built.
                    joinPrivateServer(param.getInviteCode(), param.getUserName(),
                            param.getPassword(), param.getNodeId(), param.isAnonymous(),
                            configCenters, callback);
                }
            }

            @Override
            public void onEntranceConfigFailed(int errorCode) {
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + errorCode);
                // Without a config there is no procedure, so onStart is never called; the caller
                // sees a CONFIG_CENTER block failure with a localized message, then onFailed.
                callback.onBlockFailed(ProcessStep.CONFIG_CENTER,
                        errorCode,
                        ErrorUtil.getErrorSting(context, errorCode));
                callback.onFailed();
            }
        });
    }

    @Override
    public void onProgress(ProcessStep processStep) {
        // Only logged; nothing is forwarded.
        Log.i(TAG, "onProgress:" + processStep);
    }

    @Override
    public void onBlockFailed(ProcessStep processStep, int code, String message) {
        // Tasks call this on a step failure; it forwards to the callback stored by the most recent
        // joinMeeting, or drops the report if none was stored.
        Log.i(TAG, "onBlockFailed:" + processStep + " code=" + code + " msg=" + message);
        if (joinMeetingCallback != null) {
            joinMeetingCallback.onBlockFailed(processStep, code, message);
        }
    }

    /**
     * Static nested class holding only the callback; room info is dropped when the callback is
     * null.
     */
    private static class MyRoomInfoListener implements GetRoomInfoTask.RoomInfoListener {

        private JoinMeetingCallback callback;

        public MyRoomInfoListener(JoinMeetingCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetRoomInfo(PreRoomInfo preRoomInfo) {
            if (callback != null) {
                callback.onGetRoomInfo(preRoomInfo);
            }
        }
    }
}
