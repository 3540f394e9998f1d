/*
 * Fetches the list of rooms and passes the first entry to the MyRoomCallback supplied at
 * construction. The request runs on a new thread and results are observed on the Android main
 * thread, so onNext, onError and the callback run on the UI thread. A resCode of 1 counts as
 * success. The task then completes with result.getResult(), which is a separate value from the
 * room list read through getRoomList().
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.RoomInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetRoomTask extends BaseServerConfigTask {

    /**
     * Used only on success, and only when the list has at least one entry.
     */
    private MyRoomCallback roomCallback;
    public GetRoomTask(FlowListener flowListener, FlowResultListener flowResultListener, MyRoomCallback roomCallback) {
        super(flowListener, flowResultListener, "getRoom", true);
        this.roomCallback = roomCallback;
    }

    @Override
    public void doWork(Task input) {
        flowListener.onProgress(ProcessStep.GET_ROOM);
        getRepository().getRoomInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ArrayList<RoomInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<RoomInfo>> result) {
                        if (result == null) {
                            failed();
                            return;
                        }

                        if (result.getResCode() != 1) {
                            flowListener.onBlockFailed(ProcessStep.GET_ROOM, result.getResCode(), result.getResMessage());
                            failed();
                            return;
                        }
                        ArrayList<RoomInfo> roomInfos = result.getRoomList();
                        // An empty list skips the callback but still completes the task, so the
                        // caller gets neither onSuccess nor a failure for zero rooms. With three
                        // rooms, only index 0 is delivered.
                        if(roomInfos.size() >0) {
                            roomCallback.onSuccess(roomInfos.get(0));
                        }
                        complete(result.getResult());
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(ProcessStep.GET_ROOM, code, e.getMessage());
                        failed();
                    }
                });
    }

}
