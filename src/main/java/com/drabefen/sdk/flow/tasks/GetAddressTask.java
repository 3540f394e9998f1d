/*
 * Fetches server addresses from a set of config-center URLs in parallel and completes with the
 * first good answer. The URL array comes from the input parameter under KEY_ADDRESS. Duplicates
 * are dropped, and each remaining URL gets its own request on RxJava's single scheduler. The first
 * response with code 0 marks success, disposes the other requests, gives the result, the URL set
 * and the winning URL to the result listener, and completes. Failures are counted, and only when
 * every URL has failed does the task fail and report the last failure.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.ServerAddress;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetAddressTask extends BaseServerConfigTask {

    public static final String KEY_ADDRESS = "configCenter";

    /**
     * The number of failed requests so far; it is reset to 0 before any request starts.
     */
    private volatile int count;

    /**
     * Once true, later responses are ignored without being counted.
     */
    private volatile boolean isSuccess;

    private String[] urls;

    public GetAddressTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getAddress", true);
        this.flowListener = flowListener;
        this.flowResultListener = flowResultListener;
    }

    /**
     * Synchronized so that failures from different requests are counted one at a time. For
     * example, with 3 URLs the first two failures do nothing, and the third fails the task with
     * that failure's code and message.
     */
    private synchronized void checkFailed(int code, String message) {
        count++;
        if (count >= urls.length) {
            failed();
            flowListener.onBlockFailed(ProcessStep.GET_ADDRESS, code, message);
        }
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(ProcessStep.GET_ADDRESS);
        try {
            Object objUrl = inputParam.get(KEY_ADDRESS);
            // Any other value type leaves urls null, so the task fails without a block failure
            // report.
            if (objUrl instanceof String[]) {
                urls = (String[]) objUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed();
            return;
        }
        if (urls == null || urls.length < 1) {
            failed();
            return;
        }

        // 去除可能重复的URL得到一组待处理的URL
        Set<String> urlSet = new HashSet<>();
        urlSet.addAll(Arrays.asList(urls));
        // The set order is not the input order. urls now holds the distinct URLs, and its length
        // is the failure threshold; for example, {a, b, a} gives 2.
        urls = urlSet.toArray(new String[0]);

        count = 0;
        for (String url : urls) {
            getRepository()
                    .configAddress(url)
                    .subscribeOn(Schedulers.single())
                    .subscribe(new BaseObserver<BaseResponse<List<ServerAddress>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(BaseResponse<List<ServerAddress>> response) {
                            // After success, late responses neither complete the task again nor
                            // count as failures.
                            if (isSuccess) {
                                return;
                            }
                            if (response == null) {
                                // 响应为空按一次失败计数
                                checkFailed(-1, "");
                                return;
                            }
                            if (response.getCode() != 0) {
                                checkFailed(response.getCode(), response.getMessage());
                                return;
                            }

                            isSuccess = true;
                            // Clearing disposes the other URLs' requests so they deliver nothing
                            // more.
                            compositeDisposable.clear();
                            flowResultListener.onGetAddress(response.getResult(), urls, url);
                            complete();
                        }

                        @Override
                        public void onError(Throwable e, int code) {
                            checkFailed(code, e.getMessage());
                        }
                    });
        }
    }
}
