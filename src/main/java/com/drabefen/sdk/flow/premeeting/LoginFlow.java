/*
 * Runs the login sequence: login asks EntranceConfigModel for the entrance config, then builds a
 * public or a private Procedure of tasks based on the platform type. The caller receives that
 * Procedure through onStart, and it is started with the config-center entries in its parameter
 * map. The shared flowListener and loginPaasListener forward task progress, block failures and
 * conflicts to the loginStateCallback field, which login sets before any request is made. When the
 * procedure completes, the platform is marked as logged in, the user name and password are cached
 * and onSuccess is called. A procedure failure or an entrance-config failure calls onFailed.
 */
package com.drabefen.sdk.flow.premeeting;

import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.ClientIdHelper;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.GrantType;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetLocalConfigTask;
import com.drabefen.sdk.flow.tasks.GetLocalUserInfoTask;
import com.drabefen.sdk.flow.tasks.GetNetConfigTask;
import com.drabefen.sdk.flow.tasks.LoginTask;
import com.drabefen.sdk.flow.tasks.PaasLoginTask;
import com.drabefen.sdk.flow.tasks.PaasOauthTask;
import com.drabefen.sdk.flow.tasks.PrivateLoginTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;
import com.drabefen.sdk.utils.MeetingCache;

import java.util.HashMap;
import java.util.Map;

public class LoginFlow {
    /**
     * Built when the LoginFlow is constructed, so SdkMeetingEntrance must already have a context
     * by then. One instance is shared by every task of every procedure this object starts, and it
     * also receives the entrance config reply.
     */
    private FlowResultListener resultListener = new MeetingProFlowResultListener(SdkMeetingEntrance.getInstance().getContext());
    /**
     * Set by login and read by both listeners below. Calling login again on the same object sends
     * callbacks from earlier, still-running procedures to the new callback.
     */
    private LoginStateCallback loginStateCallback;

    /**
     * Passed to PaasLoginTask, so any conflict it reports goes straight to the current callback's
     * onConflict.
     */
    private PaasLoginTask.LoginPaasListener loginPaasListener = conflict -> {
        loginStateCallback.onConflict(conflict);
    };

    /**
     * Shared by all tasks: onBlockFailed is passed on to the callback's onBlockFailed and
     * onProgress to its onState, each with the same ProcessStep.
     */
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onBlockFailed(ProcessStep processStep, int result, String extend) {
            loginStateCallback.onBlockFailed(processStep, result, extend);
        }

        @Override
        public void onProgress(ProcessStep processStep) {
            loginStateCallback.onState(processStep);
        }
    };
    /**
     * 私有环境登录
     *
     * @param grantType
     * @param userName
     * @param pwd
     * @param configCenterJsonArray configCenter
     * @param loginStateCallback
     */
    private Procedure loginPrivateServer(String grantType, String userName, String pwd, String[] configCenterJsonArray, LoginStateCallback loginStateCallback) {

        Procedure procedure = new Procedure();
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        PrivateLoginTask privateLoginTask = new PrivateLoginTask(flowListener, resultListener, userName, pwd, grantType);
        GetLocalConfigTask localConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);
        LoginTask loginTask = new LoginTask(flowListener, resultListener, grantType, userName, pwd);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(flowListener, resultListener, loginPaasListener);

        // Private graph: address lookup comes first, then LoginTask. After LoginTask come
        // PrivateLoginTask and GetLocalUserInfoTask, and after PrivateLoginTask come the local and
        // network config tasks.
        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, loginTask);

        procedure.addTask(loginTask, privateLoginTask);
        procedure.addTask(loginTask, getLocalUserInfoTask);

        procedure.addTask(privateLoginTask, localConfigTask);
        procedure.addTask(privateLoginTask, getNetConfigTask);

        // The array form registers paasOauthTask under both user info and network config, so it
        // waits for both. GetLocalConfigTask is a leaf that nothing is registered under.
        procedure.addTask(new Task[]{getLocalUserInfoTask, getNetConfigTask}, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        // Handed to the procedure with start; the split config-center entries travel under the key
        // configCenter.
        Map<String, Object> map = new HashMap<>();
        map.put("configCenter", configCenterJsonArray);
        // As on the public path, the caller gets the procedure before start, so it can hold it
        // before any task runs.
        loginStateCallback.onStart(procedure);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onFailed(Task task) {
                // 错误处理
                loginStateCallback.onFailed();
            }

            @Override
            public void onCompleted() {
                // 一口气搞定
                UserRightModel.getInstance().getFrontMeetingRightFromServer();
                PlatformConfig.getInstance().setLoginStatus(true);
                // Credentials reach the meeting cache only in the completion handler, so a failed
                // login stores nothing.
                saveUserNameAndPassword(userName, pwd);
                loginStateCallback.onSuccess();
            }
        }, map);

        // login ignores this return value; the caller already received the procedure through
        // onStart.
        return procedure;

    }

    /**
     * 公有环境登录
     *
     * @param grantType
     * @param userName
     * @param pwd
     * @param configCenterJsonArray configCenter
     * @param loginStateCallback
     */
    private Procedure loginPublicServer(String grantType, String userName, String pwd, String[] configCenterJsonArray, LoginStateCallback loginStateCallback) {

        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        LoginTask loginTask = new LoginTask(flowListener, resultListener, grantType, userName, pwd);
        GetLocalConfigTask localConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(flowListener, resultListener, loginPaasListener);

        // Public graph: there is no PrivateLoginTask. After LoginTask, the steps run as a chain:
        // user info, then network config, then PaaS OAuth, then PaaS login. GetLocalConfigTask is
        // again a leaf off LoginTask.
        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, loginTask);
        procedure.addTask(loginTask, localConfigTask);
        procedure.addTask(loginTask, getLocalUserInfoTask);
        procedure.addTask(getLocalUserInfoTask, getNetConfigTask);
        procedure.addTask(getNetConfigTask, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        Map<String, Object> map = new HashMap<>();
        map.put("configCenter", configCenterJsonArray);
        loginStateCallback.onStart(procedure);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onFailed(Task task) {
                // 错误处理
                loginStateCallback.onFailed();
            }

            @Override
            public void onCompleted() {
                // 一口气搞定
                PlatformConfig.getInstance().setLoginStatus(true);
                saveUserNameAndPassword(userName, pwd);
                loginStateCallback.onSuccess();
            }
        }, map);
        return procedure;
    }

    /**
     * Writes into the shared fast-meeting cache from PlatformConfig and replaces any earlier
     * values; the arguments are stored as given.
     */
    private void saveUserNameAndPassword(String userName, String password) {
        MeetingCache meetingCache = PlatformConfig.getInstance().getFastMeetingCache();
        meetingCache.setUserName(userName);
        meetingCache.setPassword(password);
    }

    /**
     * 登录流程
     * 1，获取入口信息。
     * 2，根据入口信息，登录（公有云，私有云）。
     * 3，获取配置中心。
     * 4，获取用户信息。
     * 5，Paas登录。
     *
     * @param grantType
     * @param userName
     * @param pwd
     * @param loginStateCallback
     */
    public void login(@GrantType String grantType, String userName, String pwd, LoginStateCallback loginStateCallback) {
        // Must come before the request, because the listeners above read this field as soon as
        // anything reports.
        this.loginStateCallback = loginStateCallback;

        // 获取入口信息。
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigRep(String platformType, String serverVersion, String configCenter) {

                resultListener.onEntranceConfigRep(platformType, serverVersion, configCenter);

                // Entries are separated by semicolons; for example, "a;b" becomes ["a", "b"].
                String[] configCenterJsonArray = configCenter.split(";");
                // 公有环境
                if ("public".equals(platformType)) {
                    loginPublicServer(grantType, userName, pwd, configCenterJsonArray, loginStateCallback);
                }
                // 私有依赖
                else {
                    ClientIdHelper.getInstance().isPrivateServerFor435(serverVersion);
                    loginPrivateServer(grantType, userName, pwd, configCenterJsonArray, loginStateCallback);
                }
            }

            @Override
            public void onEntranceConfigFailed(int result) {
                // The entrance lookup failed, so no procedure exists and onStart is never called.
                // The failure is reported as a CONFIG_CENTER block with a localized message,
                // followed by onFailed.
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), result));
                loginStateCallback.onFailed();
            }
        });
    }


}
