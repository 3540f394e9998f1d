/*
 * Switches the meeting server. For an empty address, setServer reverts to the default public
 * server. Otherwise it checks the host and port, records them as the manual server and runs a
 * Procedure of ConfigCenterTask followed by GetAddressTask. A per-call MyFlowResultListener keeps
 * the platform type and server version from the entrance reply and, once addresses arrive, adds
 * the server with those values to ServerManager. On completion, a logged-in session is logged out
 * before the callback's onSuccess.
 */
package com.drabefen.sdk.flow.premeeting;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.ConfigCenterTask;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.server.ServerManager;

import java.util.List;

public class SetServerFlow {
    private FlowResultListener flowResultListener;
    private FlowListener flowListener;
    private Context context;

    public SetServerFlow(Context context) {
        this.context = context;
        flowListener = new MeetingProFlowListener(context);
    }

    /**
     * Checks shape only by dots. For example, "meet.example.com" passes, while "localhost" (no
     * dot), ".a.b", "a.b." and "a..b" fail.
     */
    private static boolean isServerAddress(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (domain.startsWith(".") || domain.endsWith(".") || domain.contains("..")) {
            return false;
        }
        if (!domain.contains(".")) {
            return false;
        }

        return true;
    }

    /**
     * platformType and serverVersion stay null until onEntranceConfigRep runs, so addServer
     * receives whatever has arrived before onGetAddress.
     */
    private class MyFlowResultListener extends MeetingProFlowResultListener {
        private String host;
        private int port;
        private String platformType;
        private String serverVersion;

        public MyFlowResultListener(Context context, String host, int port) {
            super(context);
            this.host = host;
            this.port = port;
        }

        @Override
        public void onEntranceConfigRep(String platformType, String serverVersion, String configCenter) {
            super.onEntranceConfigRep(platformType, serverVersion, configCenter);
            this.platformType = platformType;
            this.serverVersion = serverVersion;
        }

        @Override
        public void onGetAddress(List<ServerAddress> address, String[] stunAddrs, String turnAddr) {
            // Base handling runs first. Then the host and port given to setServer are saved
            // together with the reply's TURN address.
            super.onGetAddress(address, stunAddrs, turnAddr);
            // 请求地址成功后保存服务器
            ServerManager.getInstance().addServer(host, port, platformType, serverVersion, turnAddr);
        }
    }

    /**
     * Reverts to the public default and resets config state: the feature version is refreshed and
     * the channel model is cleared.
     */
    private void saveDefaultServer() {
        // 切换为公有服务器
        PlatformConfig.getInstance().getFastMeetingCache().setServerType("public");
        ServerManager.getInstance().setCurDefaultFmServer();
        ConfigModel.getInstance().freshFeatureVersion();
        ConfigChannelModel.getInstance().clear();
    }

    public Procedure setServer(String address, int port, SetServerCallback callback) {
        // 清空的情况
        if (TextUtils.isEmpty(address)) {
            saveDefaultServer();
            callback.onSuccess();
            return null;
        }
        // Trimming comes after the empty check, so an all-space address such as "  " is not a
        // reset. It trims to empty and fails the format check.
        address = address.trim();
        if (!isServerAddress(address)) {
            callback.onFailed(1, "服务器格式错误");
            return null;
        }

        // Ports from 0 to 65535 inclusive are accepted. Validation errors use code 1; procedure
        // failures use -1.
        if (port < 0 || port > 65535) {
            callback.onFailed(1, "端口超出范围错误");
            return null;
        }
        // Each call gets a new listener that carries this call's host and port, replacing the
        // previous one in the field.
        flowResultListener = new MyFlowResultListener(context, address, port);

        // Recorded before the procedure starts, so it stays recorded even if a task fails later.
        ServerManager.getInstance().setManualServer(address, port);

        Procedure procedure = new Procedure();
        ConfigCenterTask configCenterTask = new ConfigCenterTask(address, port, flowListener, flowResultListener);
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, flowResultListener);

        procedure.addTask(configCenterTask);
        procedure.addTask(configCenterTask, getAddressTask);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onFailed(Task task) {
                // 错误处理
                callback.onFailed(-1, task.getName());
            }

            @Override
            public void onCompleted() {
                // 重新选择服务器后，退出已登录状态
                if (PlatformConfig.getInstance().isLoginStatus()) {
                    SdkMeetingEntrance.getInstance().logout();
                }
                callback.onSuccess();
            }
        });
        return procedure;
    }
}
