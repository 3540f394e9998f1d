/*
 * Runs room and meeting list requests through NetRepository as RxJava streams and reports each
 * outcome to the callback passed with the request. The three query methods share one pattern: work
 * is subscribed on the single-thread scheduler, results are delivered on the Android main thread,
 * and each subscription's handle is kept in compositeDisposable until its first response arrives.
 * Creating an instant meeting uses the io scheduler instead and is not tracked. Every call builds
 * a new NetRepository.
 */
package com.drabefen.base.sdk.roomlist;

import com.drabefen.base.sdk.base.BaseManager;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.PageResponse;
import com.drabefen.sdk.repository.bean.CloudRoomInfo;
import com.drabefen.sdk.repository.bean.InstantMeetingDto;
import com.drabefen.sdk.repository.bean.ScheduleMeetingInfo;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RoomListManager extends BaseManager {

    /**
     * Overwritten by each request. The observers below read the method parameter, which shadows
     * this field, so overlapping requests each report to their own callback.
     */
    private IRoomListResultInterface iRoomListResultInterface;

    /**
     * Holds subscription handles for the three query methods; a handle is added in onSubscribe and
     * removed when its first onNext arrives.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 获取及时会议列表
     */
    public void getInstantMeetings(int pageSize, IRoomListResultInterface iRoomListResultInterface) {
        this.iRoomListResultInterface = iRoomListResultInterface;
        // subscribeOn takes effect wherever it sits in the chain, so the request is subscribed on
        // Schedulers.single() while observeOn moves the callbacks onto the main thread.
        new NetRepository()
                .instantMeetings(pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<InstantMeetingDto>>() {
                    @Override
                    public void onError(Throwable throwable, int errorCode) {
                        // The message comes from getMessage, which can be null; errorCode is
                        // whatever BaseObserver supplies.
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.failed(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<InstantMeetingDto> instantMeetingDtoBaseResponse) {
                        // This call removes only this request's handle from the shared
                        // compositeDisposable before the listener runs.
                        compositeDisposable.remove(disposable);
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.succeed(instantMeetingDtoBaseResponse);
                    }

                    // Set in onSubscribe, which RxJava calls before any onNext, so remove always
                    // receives the handle for this request.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        compositeDisposable.add(d);
                    }
                });
    }

    /**
     * 获取预约会议列表
     */
    public void getMeetingScheduleList(String date, int pageNo, int pageSize, int type, IRoomListResultInterface iRoomListResultInterface) {
        this.iRoomListResultInterface = iRoomListResultInterface;
        new NetRepository()
                .meetingSchedule(date, pageNo, pageSize, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<PageResponse<ScheduleMeetingInfo>>>() {
                    @Override
                    public void onError(Throwable throwable, int errorCode) {
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.failed(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<PageResponse<ScheduleMeetingInfo>> pageResponseBaseResponse) {
                        // CompositeDisposable.remove also disposes the handle, so the stream is
                        // cancelled after this first response and any later items would not
                        // arrive.
                        compositeDisposable.remove(disposable);
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.succeed(pageResponseBaseResponse);
                    }

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        compositeDisposable.add(d);
                    }
                });
    }

    /**
     * 获取会议列表(获取房间号)
     */
    public void getOrQueryCloudMeetingRoom(String roomName,int pageNo,int pageSize ,IRoomListResultInterface iRoomListResultInterface ) {
        this.iRoomListResultInterface = iRoomListResultInterface;
        new NetRepository()
                .queryMeetingRoomByRoomName(pageSize, roomName, pageNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<List<CloudRoomInfo>>>() {

                    @Override
                    public void onError(Throwable throwable, int errorCode) {
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.failed(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<List<CloudRoomInfo>> cloudRoomInfoResponse) {
                        compositeDisposable.remove(disposable);
                        if (iRoomListResultInterface != null)
                            iRoomListResultInterface.succeed(cloudRoomInfoResponse);
                    }

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        compositeDisposable.add(d);
                    }
                });
    }

    /**
     * 创建及时会议
     */
    public void createInstantMeeting(String meetingId, List<Long> list, int selectedSource,
                                     int safeLevel, String scheduleId, String ruleId, IRoomListResultInterface iRoomListResultInterface) {
        this.iRoomListResultInterface = iRoomListResultInterface;
            // Unlike the queries, this request is not added to compositeDisposable, and every
            // failure reports code -1. The callback must not be null here, since neither lambda
            // checks it.
            new NetRepository()
                    .createInstantMeeting(meetingId, selectedSource, 3, list, 3,
                            safeLevel, scheduleId, ruleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response) -> iRoomListResultInterface.succeed(response),
                            (th) -> iRoomListResultInterface.failed(-1, th.getMessage()));
    }
}
