/*
 * Runs a private-cloud login as one step of a task flow. doWork creates a PteCloudLogin, registers
 * this task as its callback and logs in with the stored user name and password. The callback
 * result decides how the step ends. On success the credentials and grant type go to the result
 * listener before complete. On failure an error is reported and the session is logged out before
 * failed. Each terminal method (cancel, complete, failed) first releases the login helper, so it
 * is dropped once the step ends.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.PteCloudLogin;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.utils.LoginUtils;

/**
 * 私有云登录
 */
public class PrivateLoginTask extends BaseServerConfigTask implements PteCloudLogin.OnLoginCallback {

    private PteCloudLogin pteCloudLogin;

    private String userName;

    private String password;

    private String grantType;

    /**
     * grantType plays no part in the login call itself; it is only handed on to onPrivateLogin
     * after a successful login.
     */
    public PrivateLoginTask(FlowListener flowListener,
                            FlowResultListener flowResultListener,
                            String userName, String password, String grantType) {
        super(flowListener, flowResultListener, "privateLogin", true);
        this.userName = userName;
        this.password = password;
        this.grantType = grantType;
    }

    /**
     * The null check and the clearing of the field make a repeated call harmless, which matters
     * because the failure callbacks call failed() and every terminal method calls release().
     */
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
        pteCloudLogin = new PteCloudLogin();
        pteCloudLogin.setLoginCallback(this);
        pteCloudLogin.login(userName, password);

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
        // Logs out through the static PteCloudLogin entry point after a failed attempt, before
        // failed() releases this task's own helper.
        PteCloudLogin.logout();
        failed();
    }

    @Override
    public void onLoginSuccess() {
        flowResultListener.onPrivateLogin(userName, password, grantType);
        complete();
    }

    /**
     * An update request ends the step as failed without calling onBlockFailed, so the flow
     * listener gets no error code or message for this case.
     */
    @Override
    public void onNeedUpdate(boolean isForceUpdate, String updateInfo, String[] downloadAddr) {
        failed();
    }

}
