/*
 * Loads the current user's info from the repository and ends the flow step with it. The response
 * counts as successful only when getResCode() is 1. The user info then goes to flowResultListener
 * and is also passed to complete(), so it becomes this task's result as well as a listener event.
 * Any other code, an error or a null response fails the step.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetLocalUserInfoTask extends BaseServerConfigTask {
    public GetLocalUserInfoTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getLocalUserInfo", true);
    }

    @Override
    public void doWork(Task input) {
        flowListener.onProgress(ProcessStep.GET_LOCAL_USER_INFO);
        getRepository().getUserInfo()
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<CurrentUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<CurrentUserInfo> response) {
                        // A null response fails the task without calling onBlockFailed, so
                        // listeners get no error code for this case.
                        if (response == null) {
                            failed();
                            return;
                        }

                        // This endpoint signals success with resCode 1, not with the code 0 that
                        // the config tasks check.
                        if (response.getResCode() != 1) {
                            flowListener.onBlockFailed(ProcessStep.GET_LOCAL_USER_INFO, response.getResCode(), response.getResMessage());
                            failed();
                            return;
                        }
                        flowResultListener.onGetUserInfo(response.getUserInfo());
                        complete(response.getUserInfo());
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.GET_LOCAL_USER_INFO, code, e.getMessage());
                        failed();
                    }
                });
    }
}
