/*
 * Obtains PaaS authorization info and makes it this task's result through complete(paasAuthInfo);
 * PaasLoginTask looks for a value of this type among its inputs. The isOpenOauth flag chosen at
 * construction picks between two calls. openPaasOauth sends the native local user id as a string;
 * the plain call is paasOauth. Both paths share one observer that treats resCode 1 as success.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PaasOauthTask extends BaseServerConfigTask {

    private boolean isOpenOauth;

    public PaasOauthTask(boolean isOpenOauth, FlowListener flowListener, FlowResultListener flowResultListener) {
        // The FSP configuration state is read once here for the base class and read again in
        // doWork, so a change between construction and execution is seen at run time.
        super(flowListener, flowResultListener, "paasAuthInfo", ConfigChannelModel.getInstance().getFspConfigState());
        this.isOpenOauth = isOpenOauth;
    }

    @Override
    public void doWork(Task input) {
        // With the FSP state off, the step completes immediately, sends no request and passes no
        // result.
        if (!ConfigChannelModel.getInstance().getFspConfigState()) {
            complete();
            return;
        }
        flowListener.onProgress(ProcessStep.GET_PAAS_OAUTH);

        (isOpenOauth? getRepository().openPaasOauth("" + UserManager.getInstance().getLocalUserID()) :getRepository().paasOauth())
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<PaasAuthInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<PaasAuthInfo> t) {
                        // A null response fails without an onBlockFailed report.
                        if (t == null) {
                            failed();
                            return;
                        }

                        if (t.getResCode() != 1) {
                            flowListener.onBlockFailed(ProcessStep.GET_PAAS_OAUTH, t.getResCode(), t.getResMessage());
                            failed();
                            return;
                        }
                        PaasAuthInfo paasAuthInfo = t.getResult();
                        flowResultListener.onPaasOauth(paasAuthInfo);
                        complete(paasAuthInfo);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.GET_PAAS_OAUTH, code, e.getMessage());
                        failed();
                    }
                });
    }
}
