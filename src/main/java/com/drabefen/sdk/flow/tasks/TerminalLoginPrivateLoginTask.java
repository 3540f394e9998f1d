/*
 * Performs the private-cloud login for a terminal identified by its serial number. The password is
 * the MD5 of the serial number followed by the user id. The user id is either given to the
 * constructor or taken from an ActiveDeviceModel that an earlier step left in inputParam. The
 * login runs through a PteCloudLogin whose callbacks end the step: failure reports an error and
 * logs out, and an update request simply fails. Unlike the plain private login, success passes
 * nothing to the result listener. Each terminal method releases the helper first.
 */
package com.drabefen.sdk.flow.tasks;

import android.text.TextUtils;

import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.PteCloudLogin;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.utils.LoginUtils;
import com.drabefen.sdk.utils.MD5Utils;

/**
 * 使用终端序列号的私有云登录
 */
public class TerminalLoginPrivateLoginTask extends BaseServerConfigTask implements PteCloudLogin.OnLoginCallback {

    private PteCloudLogin pteCloudLogin;

    private String userId;

    private String serialNumber;

    public TerminalLoginPrivateLoginTask(FlowListener flowListener,
                                         FlowResultListener flowResultListener,
                                         String userId,
                                         String serialNumber) {
        super(flowListener, flowResultListener, "privateLogin", true);
        this.userId = userId;
        this.serialNumber = serialNumber;
    }

    private void release() {
        if (pteCloudLogin != null) {
            pteCloudLogin.release();
            pteCloudLogin = null;
        }
    }

    @Override
    public void cancel() {
        release();
        super.cancel();
    }

    @Override
    public void complete() {
        release();
        super.complete();
    }

    @Override
    public void doWork(Task self) {
        // A null or empty userId triggers the lookup in inputParam. The first value met in key
        // iteration order that is an ActiveDeviceModel supplies the id, so an earlier step must
        // have stored one there.
        String tempUserId = userId;
        if (TextUtils.isEmpty(tempUserId)) {
            // 从上一步的执行结果中拿到新增的激活, 再拿出 userId 使用
            ActiveDeviceModel activeDeviceModel = null;
            for (String key : inputParam.keySet()) {
                Object object = inputParam.get(key);
                if (object instanceof ActiveDeviceModel) {
                    activeDeviceModel = (ActiveDeviceModel) object;
                    break;
                }
            }

            tempUserId = activeDeviceModel.getUserId();
        }

        // Example: serial "SN1" with user id "42" hashes the string "SN142". The order matters,
        // serial first then user id, and concat requires serialNumber to be non-null.
        String password = MD5Utils.caclMd5(serialNumber.concat(tempUserId));

        pteCloudLogin = new PteCloudLogin();
        pteCloudLogin.setLoginCallback(this);
        // The login is sent with the resolved id, not the constructor field, so an id found in
        // inputParam is the one the server sees.
        pteCloudLogin.login(tempUserId, password);
    }

    @Override
    public void failed() {
        release();
        super.failed();
    }

    @Override
    public void onLoginFailed(int errorCode) {
        flowListener.onBlockFailed(ProcessStep.PRIVATE_LOGIN, errorCode,
                LoginUtils.getLoginErr(SdkMeetingEntrance.getInstance().getContext(), errorCode));
        PteCloudLogin.logout();
        failed();
    }

    @Override
    public void onLoginSuccess() {
        complete();
    }

    @Override
    public void onNeedUpdate(boolean isForceUpdate, String updateInfo, String[] downloadAddr) {
        failed();
    }
}
