/*
 * Sends the device name to the server as the current user's updated info, as one flow step. doWork
 * reports progress and sends the device name together with the user name from PlatformConfig's
 * current user info. The request runs on the IO scheduler and results arrive on the Android main
 * thread. A response passes only when resCode is 1. Its user info then goes to onGetUserInfo, and
 * its result becomes the step's output through complete. An error, a null response or any other
 * code ends the step with failed.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UpdateUserInfoTask extends BaseServerConfigTask {

    private String deviceName;

    public UpdateUserInfoTask(FlowListener flowListener, FlowResultListener flowResultListener,
                              String deviceName) {
        super(flowListener, flowResultListener, "active", true);
        this.deviceName = deviceName;
    }

    @Override
    public void doWork(Task self) {
        flowListener.onProgress(ProcessStep.UPDATE_USER_INFO);

        // Precondition: PlatformConfig must already hold current user info, because getUserName is
        // called on it directly while the request is built.
        getRepository().updateUserInfo(deviceName,
                PlatformConfig.getInstance().getCurrentUserInfo().getUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CurrentUserInfo>>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.UPDATE_USER_INFO, code,
                                e.getMessage());
                        failed();
                    }

                    @Override
                    public void onNext(BaseResponse<CurrentUserInfo> baseResponse) {
                        // A null response fails without onBlockFailed, so the listener gets no
                        // code or message for this case.
                        if (baseResponse == null) {
                            failed();
                            return;
                        }

                        // Only 1 counts as success. For example, resCode 0 reports code 0 with the
                        // server's message and fails the step.
                        if (baseResponse.getResCode() != 1) {
                            flowListener.onBlockFailed(ProcessStep.UPDATE_USER_INFO,
                                    baseResponse.getResCode(), baseResponse.getResMessage());
                            failed();
                            return;
                        }

                        // 回传用户信息
                        CurrentUserInfo currentUserInfo = baseResponse.getUserInfo();
                        flowResultListener.onGetUserInfo(currentUserInfo);

                        complete(baseResponse.getResult());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription in compositeDisposable ties the request's
                        // lifetime to the task.
                        compositeDisposable.add(d);
                    }
                });
    }
}
