/*
 * Creates an instant meeting through NetRepository on an IO thread, then sends an invite for the
 * given member ids through PaasOnlineManager, with the company id and the signed-in user as
 * inviter, and reports the outcome to OnlineCallCallback on the Android main thread. The map step
 * does the network-dependent work and returns a Runnable instead of calling the callback, so the
 * callback only runs after observeOn. The returned Disposable lets the caller stop the chain
 * before either callback fires.
 */
package com.drabefen.sdk.flow.premeeting;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.Inviter;
import com.drabefen.sdk.DevicePlatform;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CallFlow {

    public Disposable callCompanyUsers(String nike,
                              List<Long> memberList, int templateId, OnlineCallCallback callback) {

        // One-element array so the lambdas can change it; it stays false until a Runnable reaches
        // the main thread.
        final boolean[] delivered = new boolean[1];
        return new NetRepository()
                .createInstantMeeting(nike, templateId, 3, memberList, 3)
                .subscribeOn(Schedulers.io())// 执行在IO线程
                .map(createRoomResult -> {
                    // Exceptions thrown inside this block, such as a non-numeric invite code or
                    // user id, reach the error handler below as onFailed(-1, ...).
                    if(createRoomResult.getResCode() == 1){
                        InviteData inviteData = new InviteData();
                        inviteData.setForce(false);
                        inviteData.setRoomCompanyId(PlatformConfig.getInstance().getCompanyId());
                        inviteData.setInviteCode(Long.parseLong(createRoomResult.getResult().getInviteCode()));

                        CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
                        long userId = Long.parseLong(currentUserInfo.getUserId());
                        Inviter inviter = new Inviter();

                        inviter.setUserId(userId);
                        inviter.setUserName(currentUserInfo.getDisplayName());
                        inviter.setTerminal(DevicePlatform.terminalType());
                        inviteData.setInviter(inviter);

                        int inviteRet = PaasOnlineManager.getInstance().inviteUsers(memberList, inviteData);

                        // onSuccess fires whatever inviteUsers returns, so the caller must check
                        // inviteRet itself. The callback runs after the switch to the main thread
                        // below.
                        return (Runnable) () -> callback.onSuccess(inviteRet, inviteData.getInviteCode());
                    }else {
                        // Any resCode other than 1 is passed to onFailed along with the server's
                        // message, e.g. resCode 0 gives onFailed(0, message).
                        return (Runnable) () -> callback.onFailed(createRoomResult.getResCode(), createRoomResult.getResMessage());
                    }

                })
                .observeOn(AndroidSchedulers.mainThread()) // 执行在主线程
                .subscribe(ret -> {
                            // Set before run() so that if the callback throws, RxJava routes that
                            // exception to the error consumer, which then skips a second onFailed.
                            delivered[0] = true;
                            ret.run();
                        }, throwable -> {
                    // Only failures before delivery, such as a network error, become onFailed(-1,
                    // message).
                    if (!delivered[0]) callback.onFailed(-1, throwable.getMessage());
                });
    }

}
