/*
 * Looks up a room by its id. On success it hands the PreRoomInfo to flowResultListener, to the
 * optional RoomInfoListener, and to complete() as the task result. Unlike the other tasks here,
 * doWork reports no progress step. The response's resCode selects one of three paths: 20401 fails
 * with a localized room-not-found message, any other value except 1 only logs and fails, and 1
 * succeeds.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.base.sdk.R;
import com.drabefen.log.Logger;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetRoomInfoTask extends BaseServerConfigTask {

    private static final String TAG = GetRoomInfoTask.class.getSimpleName();

    /**
     * Set once in the constructor and sent unchanged with every doWork call.
     */
    private long roomId;

    /**
     * May be null; the success path checks it before calling it.
     */
    private RoomInfoListener listener;

    public GetRoomInfoTask(long roomId, RoomInfoListener listener, FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getRoomInfo", true);
        this.roomId = roomId;
        this.listener = listener;
    }

    @Override
    public void doWork(Task input) {
        getRepository().roomInfo(roomId)
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<PreRoomInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<PreRoomInfo> response) {
                        if (response == null) {
                            failed();
                            return;
                        }

                        // This code is paired with the error_room_id_not_exist string resource,
                        // which replaces the server message in the onBlockFailed report. The
                        // string is read through the SDK context.
                        if (response.getResCode() == 20401) {
                            String msg = SdkMeetingEntrance.getInstance().getContext().getResources().getString(R.string.error_room_id_not_exist);
                            flowListener.onBlockFailed(ProcessStep.GET_ROOM_INFO, response.getResCode(), msg);
                            failed();
                            return;
                        }

                        // Other non-success codes, for example 500, are only logged; flowListener
                        // does not receive onBlockFailed on this path.
                        if (response.getResCode() != 1) {
                            Logger.info(TAG, "GetRoomInfoTask failed code=" + response.getResCode() + " msg" + response.getResMessage());
                            failed();
                            return;
                        }

                        flowResultListener.onGetRoomInfo(response.getRoomInfo());

                        if (listener != null) {
                            listener.onGetRoomInfo(response.getRoomInfo());
                        }

                        complete(response.getRoomInfo());
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        Logger.info(TAG, "GetRoomInfoTask failed: " + e.getMessage());
                        flowListener.onBlockFailed(ProcessStep.GET_ROOM_INFO, code, e.getMessage());
                        failed();
                    }
                });
    }

    /**
     * Callback for a caller that wants the room info directly, in addition to flowResultListener.
     */
    public interface RoomInfoListener {
        void onGetRoomInfo(PreRoomInfo roomInfo);
    }
}
