/*
 * Requests the list of NetCharacteristic entries and delivers it to
 * flowResultListener.onGetNetConfig before completing. Work runs on the single-thread scheduler,
 * with the subscription kept in compositeDisposable. The observer ends the task through complete()
 * on a code of 0. Otherwise it reports GET_NET_CONFIG to onBlockFailed and calls failed().
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.log.Logger;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.NetCharacteristic;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetNetConfigTask extends BaseServerConfigTask {

    private static final String TAG = GetNetConfigTask.class.getSimpleName();

    public GetNetConfigTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getNetConfig", false);
    }

    @Override
    public void doWork(Task input) {
        flowListener.onProgress(ProcessStep.GET_NET_CONFIG);
        getRepository().netConfig()
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<List<NetCharacteristic>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<List<NetCharacteristic>> response) {
                        // A null response fails quietly: failed() is called, but no block-failure
                        // code reaches flowListener.
                        if (response == null) {
                            failed();
                            return;
                        }
                        if (response.getCode() != 0) {
                            flowListener.onBlockFailed(ProcessStep.GET_NET_CONFIG, response.getCode(), response.getMessage());
                            failed();
                            return;
                        }
                        // complete() takes no argument here, so the list is not the task result;
                        // it is delivered only through onGetNetConfig.
                        flowResultListener.onGetNetConfig(response.getResult());
                        complete();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        // Errors are logged with the exception message, then forwarded with the
                        // code from BaseObserver before the task fails.
                        Logger.info(TAG, "GetNetConfigTask Failed:"  + e.getMessage());
                        flowListener.onBlockFailed(ProcessStep.GET_NET_CONFIG, code, e.getMessage());
                        failed();
                    }
                });
    }
}
