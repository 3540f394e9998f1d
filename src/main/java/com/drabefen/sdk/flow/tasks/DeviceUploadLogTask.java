/*
 * Asks the server to take the device logs, sending the app version and the board version, as a
 * background (non-foreground) workflow task. The request runs on a new thread, and its
 * subscription joins the shared disposable set so that cancel stops it. Any response completes the
 * task and hands the whole response to complete without checking its code. Only a request error
 * fails the task, and neither outcome sends a block failure to the flow listener.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 日志上传
 */
public class DeviceUploadLogTask extends BaseServerConfigTask {

    private final String appVersion;
    private final String boardVersion;

    /**
     * @param flowListener       流程进度回调
     * @param flowResultListener 流程结果回调
     * @param appVersion         当前版本
     * @param boardVersion       当前机型
     */
    public DeviceUploadLogTask(FlowListener flowListener, FlowResultListener
            flowResultListener, String appVersion, String boardVersion) {
        // Registered with isForeground false, unlike the activation and address tasks.
        super(flowListener, flowResultListener, "deviceUploadLogTask", false);
        this.appVersion = appVersion;
        this.boardVersion = boardVersion;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(ProcessStep.DEVICE_UPLOAD_LOG);
        getRepository()
                .loadToServer(appVersion, boardVersion)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The response is passed to complete as it is, even when it is null or
                        // carries an error code.
                        complete(response);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // The error code and message are dropped; only the failed state reaches
                        // the workflow.
                        failed();
                    }
                });
    }
}
