/*
 * Logs in to the PaaS online service and ends the flow step when PaasOnlineManager reports the
 * outcome through the OnlineStateListener callbacks. doWork registers this task for state
 * notifications and builds a PaasOnlineParam from the PaasAuthInfo and PreRoomInfo found in
 * inputParam. It then starts a ten-second timer and asks PaasOnlineManager to log in. onOnline
 * completes the task; onOffline fails, retries or cancels depending on the error code; the timer
 * fails the step if neither arrives in time. Whichever of complete(), failed() or cancel() ends
 * the task also stops the timer and unregisters the listener.
 */
package com.drabefen.sdk.flow.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.base.sdk.R;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.sdk.DevicePlatform;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录 paas
 * */
public class PaasLoginTask extends BaseServerConfigTask implements OnlineStateListener {

    /**
     * Created in doWork and cleared by cancelTimer(); it is null whenever no timeout is pending.
     */
    private Timer paasLoginTimer;
    private LoginPaasListener loginPaasListener;

    public interface LoginPaasListener {
        void onLoginPaasConflict(boolean bPassiveLogout);
    }

    /**
     * Runs on the Timer's own background thread after the delay. It reports a timeout message and
     * fails the task, and failed() in turn cancels this same timer.
     */
    private class PaasLoginTimerTask extends TimerTask {
        private PaasLoginTask paasLoginTask;

        public PaasLoginTimerTask(PaasLoginTask paasLoginTask) {
            this.paasLoginTask = paasLoginTask;
        }

        @Override
        public void run() {
            String msg = SdkMeetingEntrance.getInstance().getContext().getResources().getString(R.string.global_connect_timeout);
            flowListener.onBlockFailed(ProcessStep.PAAS_LOGIN, -1, msg);
            paasLoginTask.failed();
        }
    }

    public PaasLoginTask(FlowListener flowListener, FlowResultListener flowResultListener, LoginPaasListener listener) {
        super(flowListener, flowResultListener, "paasLogin", true);
        this.loginPaasListener = listener;
    }

    @Override
    public void cancel() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(this);
        super.cancel();
    }

    /**
     * Does the same cleanup as cancel() and failed(). Repeated calls are harmless because
     * cancelTimer() nulls the field after cancelling.
     */
    @Override
    public void complete() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(this);
        super.complete();
    }

    @Override
    public void doWork(Task input) {
        // When the FSP configuration state is off, the step is skipped by completing at once,
        // before any listener registration.
        if (!ConfigChannelModel.getInstance().getFspConfigState()) {
            complete();
            return;
        }
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);

        flowListener.onProgress(ProcessStep.PAAS_LOGIN);

        PreRoomInfo preRoomInfo = null;
        PaasAuthInfo paasAuthInfo = null;
        // Inputs are matched by value type, not by key. If two values share a type, the one
        // iterated last wins.
        Set<String> keys = inputParam.keySet();
        for (String key : keys) {
            Object value = inputParam.get(key);
            if (value instanceof PaasAuthInfo) {
                paasAuthInfo = (PaasAuthInfo) value;
            } else if (value instanceof PreRoomInfo) {
                preRoomInfo = (PreRoomInfo) value;
            }
        }

        // A missing auth info or an empty token reports a block failure with code -1, but then
        // ends through complete(), not failed().
        if (paasAuthInfo==null || TextUtils.isEmpty(paasAuthInfo.getToken())) {
            flowListener.onBlockFailed(ProcessStep.PAAS_LOGIN, -1, "");
            complete();
            return;
        }

        paasLoginTimer = new Timer();
        // 10 * 1000 milliseconds gives the ten-second timeout. The timer is started before
        // loginPaas, so it covers the whole attempt.
        paasLoginTimer.schedule(new PaasLoginTimerTask(this), 10 * 1000);
        PaasOnlineManager.getInstance().loginPaas(generatePaasParam(paasAuthInfo, preRoomInfo), false);
    }

    @Override
    public void failed() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(this);
        super.failed();
    }

    @Override
    public void onOnline() {
        // Callbacks that arrive after the task was cancelled are ignored.
        if (isCanceled()) {
            return;
        }
        complete();
    }

    @Override
    public void onOffline(int errorCode) {
        if (isCanceled()) {
            return;
        }
        // Error code 0 is not treated as a failure; the task keeps waiting for another callback or
        // for the timeout.
        if (errorCode == 0) {
            return;
        }

        // login conflict: cancel while in a meeting, otherwise log in again
        if (errorCode == 36) {
            if (PaasOnlineManager.getInstance().isInMeeting()) {
                cancelLogin(errorCode);
            } else {
                forceLogin();
            }
            return;
        }

        Context context = SdkMeetingEntrance.getInstance().getContext();
        Log.d("error code" ,"errorCode-->" + errorCode);
        // Any other non-zero code is turned into a message by ErrorUtil and fails the step with
        // that code.
        String errorMessage = ErrorUtil.getErrorSting(context, errorCode);
        flowListener.onBlockFailed(ProcessStep.PAAS_LOGIN, errorCode, errorMessage);
        failed();
    }

    @Override
    public void onReadyReconnect() {

    }

    @Override
    public void onReconnectStart() {

    }

    @Override
    public void onReconnectSuccess() {

    }

    @Override
    public void onReconnectFail(int i) {

    }

    @Override
    public void onStopReconnect() {

    }

    /**
     * The user id comes from the current user info when PlatformConfig has one, together with its
     * company id. Otherwise it falls back to the native local user id cast to int and the company
     * id of preRoomInfo. companyId stays 0 when both are absent.
     */
    private PaasOnlineParam generatePaasParam(PaasAuthInfo paasAuthInfo, PreRoomInfo preRoomInfo) {
        PaasOnlineParam paasOnlineParam = new PaasOnlineParam();

        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        int companyId = 0;
        if (userInfo != null) {
            paasOnlineParam.setUserId(Integer.valueOf(userInfo.getUserId()));
            companyId = userInfo.getCompanyId();
        } else {
            paasOnlineParam.setUserId((int)UserManager.getInstance().getLocalUserID());
            if (preRoomInfo != null) {
                companyId = preRoomInfo.getCompanyId();
            } else {
                Logger.info(PaasLoginTask.class.getSimpleName(), "preRoomInfo is null!!");
            }
        }

        paasOnlineParam.setCompanyId(companyId);
        paasOnlineParam.setAppId(paasAuthInfo.getAppId());
        paasOnlineParam.setToken(paasAuthInfo.getToken());
        paasOnlineParam.setTerminalType(DevicePlatform.platform().getPlatformType());
        paasOnlineParam.setDeviceId(DeviceUtils.getDeviceId(SdkMeetingEntrance.getInstance().getContext()));
        paasOnlineParam.setServerAddrLink(ServerManager.getInstance().getAddress("FSP_ACCESS"));
        paasOnlineParam.setRegisterUser(true);

        return paasOnlineParam;
    }

    private void cancelTimer() {
        if (paasLoginTimer != null) {
            paasLoginTimer.cancel();
            paasLoginTimer = null;
        }
    }

    /**
     * reLogin is requested and the task completes straight away, without waiting for onOnline.
     */
    private void forceLogin() {
        PaasOnlineManager.getInstance().reLogin(false);
        complete();
    }

    /**
     * Notifies the conflict listener with true, reports the code with an empty message, then
     * cancels, so neither complete() nor failed() runs on this path.
     */
    private void cancelLogin(int errorCode) {
        loginPaasListener.onLoginPaasConflict(true);
        flowListener.onBlockFailed(ProcessStep.PAAS_LOGIN, errorCode, "");
        cancel();
    }
}
