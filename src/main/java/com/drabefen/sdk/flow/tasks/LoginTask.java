/*
 * Logs in with the grant type, user name and password held from the constructor, and finishes the
 * flow step with the returned LoginInfo. The observer receives LoginInfo directly rather than a
 * BaseResponse, so there is no result code to check: any non-null value counts as success. On
 * success the credentials go to flowResultListener.onLogin along with the result, and the
 * LoginInfo becomes the task result through complete(result).
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.LoginInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginTask extends BaseServerConfigTask {

    private String grantType;

    private String userName;

    private String password;

    public LoginTask(FlowListener flowListener, FlowResultListener flowResultListener, String grantType, String userName, String password) {
        super(flowListener, flowResultListener, "login", true);
        this.grantType = grantType;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void doWork(Task input) {
        flowListener.onProgress(ProcessStep.LOGIN);
        // Subscribes on a new thread with no observeOn, so the callbacks are not switched to the
        // main thread.
        getRepository().login(grantType, userName, password)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseObserver<LoginInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LoginInfo result) {
                        // A null LoginInfo reports a block failure with code -1 and an empty
                        // message. The task is marked as failed on this path.
                        if (result == null) {
                            flowListener.onBlockFailed(ProcessStep.LOGIN, -1, "");
                            failed();
                            return;
                        }
                        // LoginTask.this.userName names the outer field explicitly; password and
                        // grantType resolve to the same outer fields without the qualifier.
                        flowResultListener.onLogin(result, LoginTask.this.userName, password, grantType);
                        complete(result);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.LOGIN, code, e.getMessage());
                        failed();
                    }
                });
    }
}
