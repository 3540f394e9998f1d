/*
 * Activates the device on the server using its serial number, as one workflow task. doWork reports
 * progress and sends the request through the base class's repository on a new thread. The
 * subscription joins the shared disposable set, so cancelling the task stops the request. Only
 * result code 1 counts as success: the model then goes to the activation callback, then to the
 * flow result listener, and is passed to complete. Any other code, a null response or a request
 * error ends the task with failed.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 设备激活
 */
public class ActiveDeviceTask extends BaseServerConfigTask {

    /**
     * 设备序列号
     */
    private String serialNumber;

    /**
     * Receives the activation model before the flow result listener does; it is called without a
     * null check, so it must be non-null.
     */
    private ActiveDeviceTaskCallback activeDeviceTaskCallback;

    /**
     * @param flowListener        流程进度回调
     * @param flowResultListener  流程结果回调
     * @param serialNumber        设备序列号
     * @param activeDeviceTaskCallback 激活成功回调
     */
    public ActiveDeviceTask(FlowListener flowListener, FlowResultListener flowResultListener, String serialNumber, ActiveDeviceTaskCallback activeDeviceTaskCallback) {
        // Registers under the name "active" as a foreground task; the base constructor makes this
        // object its own worker and cancel listener.
        super(flowListener, flowResultListener, "active", true);
        this.serialNumber = serialNumber;
        this.activeDeviceTaskCallback = activeDeviceTaskCallback;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(ProcessStep.ACTIVE);
        getRepository()
                .activeDevice(serialNumber)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseObserver<BaseResponse<ActiveDeviceModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<ActiveDeviceModel> response) {
                        // A null response fails the task without a block failure report, so the
                        // flow listener gets no code or message for this case.
                        if (response == null) {
                            failed();
                            return;
                        }
                        // Any code but 1 is a rejection; for example, a code of 0 is forwarded
                        // with the server message before the task fails.
                        if (response.getResCode() != 1) {
                            flowListener.onBlockFailed(ProcessStep.ACTIVE, response.getResCode(), response.getResMessage());
                            failed();
                            return;
                        }
                        activeDeviceTaskCallback.onActiveSuccess(response.getResult());
                        flowResultListener.onActive(response.getResult());
                        complete(response.getResult());
                    }


                    @Override
                    public void onError(Throwable e, int code) {
                        // Request errors are reported under the same step as a server rejection,
                        // using the code that BaseObserver passes in.
                        flowListener.onBlockFailed(ProcessStep.ACTIVE, code, e.getMessage());
                        failed();
                    }
                });
    }

    public interface ActiveDeviceTaskCallback {
        void onActiveSuccess(ActiveDeviceModel activeDeviceModel);
    }
}
