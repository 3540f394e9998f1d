/*
 * Fetches the user's room. getMyRoom uses the caller's entrance values when all three are present,
 * and otherwise requests them from EntranceConfigModel. It then starts a two-step Procedure,
 * GetAddressTask followed by GetRoomTask, with the config-center entries in its parameter map. The
 * room callback is handed to GetRoomTask, and the shared flowListener turns task progress and
 * block failures into the callback's onState and onBlockFailed. The procedures' own listeners do
 * nothing and no procedure is returned, so the caller learns of results through MyRoomCallback.
 */
package com.drabefen.sdk.flow.premeeting;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetRoomTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class MyRoomFlow {
    /**
     * Set at the start of getMyRoom and read by flowListener, so a later getMyRoom call sends
     * events from earlier procedures to the new callback.
     */
    private MyRoomCallback roomCallback;
    /**
     * Created with the SdkMeetingEntrance context at construction. It receives the entrance values
     * whether they came from a request or from the caller's arguments.
     */
    private FlowResultListener resultListener = new MeetingProFlowResultListener(SdkMeetingEntrance.getInstance().getContext());

    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onBlockFailed(ProcessStep processStep, int result, String extend) {
            roomCallback.onBlockFailed(processStep, result, extend);
        }

        @Override
        public void onProgress(ProcessStep processStep) {
            roomCallback.onState(processStep);
        }
    };

    /**
     * 私有环境的情况：
     *
     * @param configCenter configCenter
     * @param myRoomCallback
     */
    private void roomPrivateServer(String[] configCenter, MyRoomCallback myRoomCallback) {
        // Address lookup runs first, then GetRoomTask, which is also given the callback directly.
        Procedure procedure = new Procedure();
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        GetRoomTask getRoomTask = new GetRoomTask(flowListener, resultListener, myRoomCallback);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, getRoomTask);

        Map<String, Object> map = new HashMap<>();
        map.put("configCenter", configCenter);
        // Failure and completion are left to GetRoomTask and flowListener; this listener adds no
        // callback of its own.
        procedure.start(new OnProcedureListener() {
            @Override
            public void onFailed(Task task) {
                // 错误处理
            }

            @Override
            public void onCompleted() {
            }
        }, map);
    }

    /**
     * 公有环境的情况：
     *
     * @param configCenter configCenter
     * @param myRoomCallback
     */
    private void roomPublicServer(String[] configCenter, MyRoomCallback myRoomCallback) {
        // Builds the same two-task chain, with the same parameter map, as the private case.
        Procedure procedure = new Procedure();
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        GetRoomTask getRoomTask = new GetRoomTask(flowListener, resultListener, myRoomCallback);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, getRoomTask);

        Map<String, Object> map = new HashMap<>();
        map.put("configCenter", configCenter);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onFailed(Task task) {
                // 错误处理
            }

            @Override
            public void onCompleted() {

            }
        }, map);
    }

    /**
     * 获取我的房间
     *
     * @param platformType
     * @param serverVersion
     * @param configCenter
     * @param myRoomCallback
     */
    public void getMyRoom(MyRoomCallback myRoomCallback, String platformType, String serverVersion, String configCenter) {
        this.roomCallback = myRoomCallback;
        // If any of the three values is null or empty, a fresh entrance request is made and its
        // values replace all three. For example, a caller passing only platformType still triggers
        // a network lookup.
        if (TextUtils.isEmpty(platformType) || TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(configCenter)) {
            // 获取入口信息。
            EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
                @Override
                public void onEntranceConfigRep(String platformType, String serverVersion, String configCenter) {

                    resultListener.onEntranceConfigRep(platformType, serverVersion, configCenter);

                    String[] configCenterJsonArray = configCenter.split(";");
                    // 公有环境
                    if ("public".equals(platformType)) {
                        roomPublicServer(configCenterJsonArray, myRoomCallback);
                    }
                    // 私有依赖
                    else {
                        roomPrivateServer(configCenterJsonArray, myRoomCallback);

                    }
                }

                @Override
                public void onEntranceConfigFailed(int result) {
                    // On failure, only onBlockFailed with step CONFIG_CENTER is reported, and no
                    // procedure is started.
                    Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                    flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), result));
                }
            });
        } else {
            // Caller-supplied values go to resultListener just as a network reply would, so the
            // rest of the path is the same.
            resultListener.onEntranceConfigRep(platformType, serverVersion, configCenter);
            String[] configCenterJsonArray = configCenter.split(";");
            // 公有环境
            if ("public".equals(platformType)) {
                roomPublicServer(configCenterJsonArray, myRoomCallback);
            }
            // 私有依赖
            else {
                roomPrivateServer(configCenterJsonArray, myRoomCallback);
            }
        }

    }

}
