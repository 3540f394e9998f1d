/*
 * Fetches the local configuration from the repository as one step of the flow and reports the
 * outcome through the two listeners. doWork announces progress, subscribes on the single-thread
 * scheduler and adds the subscription to compositeDisposable. onNext or onError then ends the task
 * with either complete() or failed(). A successful response hands its ConfigLocalDto to
 * flowResultListener before complete() is called.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.log.Logger;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetLocalConfigTask extends BaseServerConfigTask {

    private static final String TAG = "GetLocalConfigTask";

    public GetLocalConfigTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getLocalConfig", false);
    }

    @Override
    public void doWork(Task input) {
        // Progress is reported before the request starts, so a listener sees the step even when
        // the request fails at once.
        flowListener.onProgress(ProcessStep.GET_LOCAL_CONFIG);
        getRepository().localConfig()
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<ConfigLocalDto>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<ConfigLocalDto> response) {
                        if (response == null) {
                            failed();
                            return;
                        }
                        // For this endpoint a code of 0 means success. Any other value, for
                        // example 5, fails the step and forwards that code and the server message
                        // to onBlockFailed.
                        if (response.getCode() != 0) {
                            failed();
                            Logger.info(TAG, "GetLocalConfigTask failed:" + response.getMessage());
                            flowListener.onBlockFailed(ProcessStep.GET_LOCAL_CONFIG, response.getCode(), response.getMessage());
                            return;
                        }
                        ConfigLocalDto configLocalDto = response.getResult();
                        flowResultListener.onGetLocalConfig(configLocalDto);
                        complete();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        Logger.info(TAG, "GetLocalConfigTask failed:" + e.getMessage());
                        flowListener.onBlockFailed(ProcessStep.GET_LOCAL_CONFIG, code, e.getMessage());
                        failed();
                    }

                });
    }
}
