/*
 * Logs a terminal into the server over HTTP using a grant type, a user id and a password derived
 * from the device serial number. doWork reports progress and resolves the user id, either from the
 * constructor or from an ActiveDeviceModel in inputParam. It then computes MD5(serial + userId)
 * and calls the repository's terminalLogin on the IO scheduler. The observer ends the step. An
 * error or a null LoginInfo reports onBlockFailed and fails. A LoginInfo is handed with the
 * credentials to onLogin and then passed to complete as this step's result. A separate static
 * helper reads the app's version name.
 */
package com.drabefen.sdk.flow.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drabefen.sdk.annotation.GrantType;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.utils.MD5Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TerminalLoginTask extends BaseServerConfigTask {

    private String grantType;

    private String serialNumber;

    private String userId;

    public TerminalLoginTask(FlowListener flowListener, FlowResultListener flowResultListener,
                             @GrantType String grantType,
                             String userId,
                             String serialNumber) {
        super(flowListener, flowResultListener, "login", true);
        this.grantType = grantType;
        this.serialNumber = serialNumber;
        this.userId = userId;
    }

    /**
     * Looks up the calling app's own package and returns its versionName. If the lookup throws
     * NameNotFoundException, it returns the initial empty string.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void doWork(Task self) {
        flowListener.onProgress(ProcessStep.LOGIN);

        String tempUserId = userId;
        String tempPassword;
        // Same rule as the private terminal login: a null or empty userId makes the first
        // ActiveDeviceModel found in inputParam supply the id.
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

        // Example: serial "SN1" and user id "42" hash "SN142". The same formula is used by the
        // private terminal login, so both logins send the same password for one device.
        tempPassword = MD5Utils.caclMd5(serialNumber.concat(tempUserId));

        // Copies made so the anonymous observer can capture the resolved id and hashed password,
        // since the originals are reassigned above.
        String finalTempUserId = tempUserId;
        String finalTempPassword = tempPassword;
        // There is no observeOn, so the observer callbacks, and thus the listener calls and
        // complete, run on the thread that delivers the response rather than on the main thread.
        getRepository().terminalLogin(grantType, tempUserId, tempPassword)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<LoginInfo>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.LOGIN, code, e.getMessage());
                        failed();
                    }

                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        if (loginInfo == null) {
                            // A null LoginInfo reports code -1, the same value as
                            // BaseObserver.NONE_HTTP_ERROR, with an empty message.
                            flowListener.onBlockFailed(ProcessStep.LOGIN, -1, "");
                            failed();
                            return;
                        }

                        {// 记录登录使用的账号密码
                            // Records the id and hashed password actually sent, not the
                            // constructor fields, so a later step can reuse the exact credentials.
                            flowResultListener.onLogin(loginInfo, finalTempUserId,
                                    finalTempPassword, grantType);
                        }

                        // The LoginInfo becomes this step's output for the next task in the flow.
                        complete(loginInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the inherited compositeDisposable so the
                        // base class can dispose it along with the task.
                        compositeDisposable.add(d);
                    }
                });
    }
}
