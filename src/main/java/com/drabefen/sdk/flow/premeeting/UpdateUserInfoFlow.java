/*
 * Renames the device on the server, but only after a terminal login has set the platform login
 * status. It asks the entrance config service for the platform type and the config-center address,
 * then runs a two-step task graph: an address lookup followed by the user info update. Task
 * failures reach the caller's UpdateDeviceNameCallback through the shared flowListener, and
 * completion of the graph calls onSuccess.
 */
package com.drabefen.sdk.flow.premeeting;

import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.UpdateDeviceNameCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.UpdateUserInfoTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoFlow {

    /**
     * updateUserInfo sets this before any task runs; flowListener reads it on failure.
     */
    private UpdateDeviceNameCallback callback;
    private FlowResultListener resultListener = new MeetingProFlowResultListener(SdkMeetingEntrance.getInstance().getContext());

    /**
     * Progress is ignored here, and a blocking failure reaches the caller only as an error code
     * and message, without the step.
     */
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onBlockFailed(ProcessStep step, int errorCode, String detailMsg) {
            callback.onFailed(errorCode, detailMsg);
        }

        @Override
        public void onProgress(ProcessStep step) {
        }
    };

    /**
     * Builds the same graph as updatePublicUserInfo, with the address lookup first and then the
     * update carrying the new name.
     */
    private Procedure updatePrivateUserInfo(String userName, String[] configCenter, UpdateDeviceNameCallback callback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(flowListener, resultListener, userName);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, updateUserInfoTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenter);
        procedure.start(new OnProcedureListener() {

            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(Task task) {

            }

        }, params);

        return procedure;
    }

    /**
     * Same tasks and order as the private variant, so for this flow the platform type does not
     * change the steps that run.
     */
    private Procedure updatePublicUserInfo(String userName, String[] configCenter, UpdateDeviceNameCallback callback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(flowListener, resultListener, userName);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, updateUserInfoTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenter);
        procedure.start(new OnProcedureListener() {

            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(Task task) {

            }

        }, params);

        return procedure;
    }

    public void updateUserInfo(String deviceName, UpdateDeviceNameCallback callback) {
        // Before any login has completed this returns at once and no callback fires, neither
        // success nor failure.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            return;
        }
        this.callback = callback;
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int result) {
                flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), result));
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
            }

            @Override
            public void onEntranceConfigRep(String platformType, String serverVersion, String address) {
                // The address is split on semicolons into the config-center list, and only the
                // exact platform type "public" picks the public variant.
                String[] configCenter = address.split(";");
                boolean isPublic = "public".equals(platformType);
                if (isPublic) {
                    updatePublicUserInfo(deviceName, configCenter, callback);
                } else {
                    updatePrivateUserInfo(deviceName, configCenter, callback);
                }
            }
        });
    }


}
