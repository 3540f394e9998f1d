/*
 * Runs a device's terminal login in two stages. First it asks the entrance config service for the
 * platform type and config-center address. Then it builds a task graph for the public or the
 * private server, seeded with the config-center list. Every task reports through the shared
 * flowListener, which passes progress and blocking failures to the caller's
 * TerminalLoginStateCallback. When the graph completes, the login status in PlatformConfig is set
 * to true and the caller gets the entrance config values back.
 */
package com.drabefen.sdk.flow.premeeting;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.GrantType;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.TerminalLoginStateCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.ActiveDeviceTask;
import com.drabefen.sdk.flow.tasks.DeviceUploadLogTask;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetLocalConfigTask;
import com.drabefen.sdk.flow.tasks.GetLocalUserInfoTask;
import com.drabefen.sdk.flow.tasks.GetNetConfigTask;
import com.drabefen.sdk.flow.tasks.PaasLoginTask;
import com.drabefen.sdk.flow.tasks.PaasOauthTask;
import com.drabefen.sdk.flow.tasks.TerminalLoginPrivateLoginTask;
import com.drabefen.sdk.flow.tasks.TerminalLoginTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;
import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class TerminalLoginFlow {

    public static String FLAVOR = "flavor";

    public static String TERMINALNUMBER = "terminal_number";

    /**
     * Both login graphs read the stored user id from this preferences file and key, with "" as the
     * default; an empty value makes the graph put device activation in front of the terminal
     * login.
     */
    public static String SP_NAME = "SDK_ACTIVE";
    public static String USERID = "userId";

    /**
     * login sets this on every call, and flowListener reads it at the moment a task reports, so a
     * second login redirects reports from an earlier flow still running to the newer callback.
     */
    private TerminalLoginStateCallback loginStateCallback;

    /**
     * One instance serves every task in both graphs and also receives the entrance config reply in
     * login.
     */
    private FlowResultListener resultListener = new MeetingProFlowResultListener(SdkMeetingEntrance.getInstance().getContext());
    private PaasLoginTask.LoginPaasListener loginPaasListener = result -> {

    };

    /**
     * All tasks share this adapter, so any task's progress or blocking failure reaches whichever
     * callback login stored last.
     */
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onBlockFailed(ProcessStep step, int errorCode, String detailMsg) {
            loginStateCallback.onBlockFailed(step, errorCode, detailMsg);
        }

        @Override
        public void onProgress(ProcessStep step) {
            loginStateCallback.onState(step);
        }
    };

    /**
     * In the private graph, the private-server login and the local user info fetch both run after
     * the terminal login; local and network config wait for the private login, and PaaS OAuth
     * waits for both local user info and network config.
     */
    private Procedure loginPrivateServer(@GrantType String grantType, String terminalNumber, String[] configCenter, TerminalLoginStateCallback callback,
                                         String appNewPlatformVersion, String boardNewVersion, String platformType, String serverVersion, String address) {
        Procedure procedure = new Procedure();

        // The stored id is read once, while the graph is built, and the activation, private login
        // and terminal login tasks are created with that value.
        String userId = new SharedPreferencesHelper(SP_NAME).getString(USERID, "");

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        /*激活*/
        ActiveDeviceTask activeDeviceTask = new ActiveDeviceTask(flowListener, resultListener, terminalNumber, callback::onActiveSuccess);

        // login private server
        TerminalLoginPrivateLoginTask loginTask = new TerminalLoginPrivateLoginTask(flowListener, resultListener, userId, terminalNumber);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);

        // login meetingPro server
        TerminalLoginTask terminalLoginTask = new TerminalLoginTask(flowListener, resultListener, grantType, userId, terminalNumber);


        DeviceUploadLogTask deviceUploadLogTask = new DeviceUploadLogTask(flowListener, resultListener, appNewPlatformVersion, boardNewVersion);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(flowListener, resultListener, loginPaasListener);


        // getAddressTask is added alone as the graph's starting task, and every later pair below
        // chains the second task after the first.
        procedure.addTask(getAddressTask);

        // userId isEmpty
        if (TextUtils.isEmpty(userId)) {
            procedure.addTask(getAddressTask, activeDeviceTask);

            procedure.addTask(activeDeviceTask, terminalLoginTask);
        } else {
            procedure.addTask(getAddressTask, terminalLoginTask);
        }

        // login meetingPro server before upload log
        procedure.addTask(terminalLoginTask, deviceUploadLogTask);

        // The private login, and through it both config fetches, runs only after the terminal
        // login on the meetingPro server.
        procedure.addTask(terminalLoginTask, loginTask);
        procedure.addTask(terminalLoginTask, getLocalUserInfoTask);

        procedure.addTask(loginTask, getLocalConfigTask);
        procedure.addTask(loginTask, getNetConfigTask);

        // Using an array as the predecessor makes OAuth wait for two branches: local user info
        // from the terminal-login side and network config from the private-login side.
        procedure.addTask(new Task[]{getLocalUserInfoTask, getNetConfigTask}, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenter);
        procedure.start(new OnProcedureListener() {

            @Override
            public void onCompleted() {
                // Only the private path asks for front meeting rights before it sets the login
                // status, which UpdateUserInfoFlow later checks.
                UserRightModel.getInstance().getFrontMeetingRightFromServer();

                PlatformConfig.getInstance().setLoginStatus(true);
                callback.onSuccess(platformType, serverVersion, address);
            }

            @Override
            public void onFailed(Task task) {

            }

        }, params);

        return procedure;
    }

    /**
     * Same start as the private graph, without the private-server login; after the terminal login
     * the local config fetch and the local user info fetch each follow it, and the rest forms a
     * single chain.
     */
    private Procedure loginPublicServer(@GrantType String grantType, String terminalNumber, String[] configCenter, TerminalLoginStateCallback callback,
                                        String appNewPlatformVersion, String boardNewVersion, String platformType, String serverVersion, String address) {

        Procedure procedure = new Procedure();


        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);


        String userId = new SharedPreferencesHelper(SP_NAME).getString(USERID, "");
        /*激活*/
        ActiveDeviceTask activeDeviceTask = new ActiveDeviceTask(flowListener, resultListener, terminalNumber, callback::onActiveSuccess);


        // login meetingPro server
        TerminalLoginTask terminalLoginTask = new TerminalLoginTask(flowListener, resultListener, grantType, userId, terminalNumber);

        DeviceUploadLogTask deviceUploadLogTask = new DeviceUploadLogTask(flowListener, resultListener, appNewPlatformVersion, boardNewVersion);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(flowListener, resultListener, loginPaasListener);

        procedure.addTask(getAddressTask);

        // userId isEmpty
        if (TextUtils.isEmpty(userId)) {
            procedure.addTask(getAddressTask, activeDeviceTask);
            procedure.addTask(activeDeviceTask, terminalLoginTask);
        } else {
            procedure.addTask(getAddressTask, terminalLoginTask);
        }

        // login meetingPro server before upload log
        procedure.addTask(terminalLoginTask, deviceUploadLogTask);

        // Here local config hangs straight off the terminal login, since this graph has no
        // private-server login to wait for.
        procedure.addTask(terminalLoginTask, getLocalConfigTask);
        procedure.addTask(terminalLoginTask, getLocalUserInfoTask);

        // Network config waits for local user info, so OAuth starts only after the whole chain of
        // terminal login, user info and network config.
        procedure.addTask(getLocalUserInfoTask, getNetConfigTask);

        procedure.addTask(getNetConfigTask, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenter);
        procedure.start(new OnProcedureListener() {

            @Override
            public void onCompleted() {
                PlatformConfig.getInstance().setLoginStatus(true);
                callback.onSuccess(platformType, serverVersion, address);
            }

            @Override
            public void onFailed(Task task) {

            }

        }, params);

        return procedure;
    }


    /**
     * login first reports onStart; the graph is not built until the entrance config reply arrives,
     * so every step runs asynchronously after this method returns.
     */
    public void login(@GrantType String grantType, String serialNumber, String appVersion, String boardVersion, TerminalLoginStateCallback callback) {
        loginStateCallback = callback;
        callback.onStart();
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int result) {
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                // Failure to get entrance config is reported as a blocking failure at the
                // CONFIG_CENTER step, and no login graph is built.
                flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), result));
            }

            @Override
            public void onEntranceConfigRep(String platformType, String serverVersion, String address) {
                resultListener.onEntranceConfigRep(platformType, serverVersion, address);
                // The address is split on semicolons into the config-center list, e.g.
                // "hostA;hostB" gives two entries; an address with no semicolon gives one entry.
                String[] configCenter = address.split(";");
                // Only the exact string "public" picks the public graph; any other value, null
                // included, goes to the private graph.
                boolean isPublic = "public".equals(platformType);

                if (isPublic) {
                    loginPublicServer(grantType, serialNumber, configCenter, callback, appVersion, boardVersion, platformType, serverVersion, address);
                } else {
                    loginPrivateServer(grantType, serialNumber, configCenter, callback, appVersion, boardVersion, platformType, serverVersion, address);
                }
            }
        });
    }


}
