/*
 * Caches the current user's pre-meeting rights, which are a list of right keys, and answers right
 * checks from that cache. When the cache has no entry for the user, hasRight starts a server
 * fetch. The fetch result is delivered on the main thread; it refills the cache and answers the
 * listener. The cache is keyed by user id and cleared before every put, so it holds at most one
 * user's list. clear empties the cache, so the next check fetches again.
 */
package com.drabefen.sdk.model;

import android.util.Log;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.QueryUserRightCallback;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserRightModel {
    private static final String TAG = UserRightModel.class.getSimpleName();
    /**
     * This map never holds more than one entry. A user mapped to an empty list has a cached "no
     * rights" answer and is not fetched again.
     */
    private ConcurrentHashMap<String, List<String>> frontMeetingRightMap = new ConcurrentHashMap<>();
    /**
     * Holds the requests still in flight. Each request removes its own subscription with delete,
     * which drops it from the set without disposing it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static UserRightModel instance =new UserRightModel();

    public static UserRightModel getInstance() {
        return instance;
    }


    public void clear() {

        frontMeetingRightMap.clear();
        Log.d(TAG,"用户权限缓存已清除");
    }


    /**
     * 获取会前权限
     */
    public void getFrontMeetingRightFromServer() {
        // Only warms the cache: the empty key and the null listener mean nothing is answered.
        getFrontMeetingRightFromServer("",null);
    }

    /**
     * 从服务端查询单个权限，事实上会查询所有权限，然后缓存，
     */
    private void getFrontMeetingRightFromServer(String rightKey, QueryUserRightCallback listener) {
        CurrentUserInfo currentUser = PlatformConfig.getInstance().getCurrentUserInfo();
        // If there is no user or no user id, no request is sent and the listener is never called.
        if (currentUser != null && currentUser.getUserId() != null) {
            getFrontMeetingRightFromServer(currentUser.getUserId(),rightKey,listener);

        }
    }

    /**
     *  从服务端查询指定用户id的权限
     */
    private void getFrontMeetingRightFromServer(String userId,String rightKey, QueryUserRightCallback listener) {
        // The request runs on RxJava's single scheduler and its result is observed on the main
        // thread, so the cache writes and listener calls below happen on that thread.
        new NetRepository().functions().
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single())
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                        compositeDisposable.delete(disposable);
                        Log.e(TAG,"获取会前权限失败："+code +" "+e.getMessage());
                        if (listener!= null){
                            listener.onQueryUserRight(false);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<List<String>> response) {
                        compositeDisposable.delete(disposable);
                        //若解析失败
                        CurrentUserInfo currentUser = PlatformConfig.getInstance().getCurrentUserInfo();

                        if (response==null) {
                            //是否有权限需要返回
                            if (listener!= null)
                                listener.onQueryUserRight(false);
                            return;
                        }
                        // The response is applied only if the same user is still logged in.
                        // Otherwise the listener gets false and the cache is left unchanged.
                        if (currentUser != null && userId.equals(currentUser.getUserId())) {
                            if (response.getResCode() != 1) {
                                if (listener!= null)
                                    listener.onQueryUserRight(false);
                                // Any result code other than 1 answers false. Only code 20822 also
                                // stores an empty list for the user, so later checks answer false
                                // from the cache. Other failure codes leave the cache unchanged,
                                // so the next check fetches again.
                                if (response.getResCode() == 20822) {
                                    frontMeetingRightMap.clear();
                                    frontMeetingRightMap.put(currentUser.getUserId(),new ArrayList<>());
                                }
                                return;
                            }

                            //若成功获取权限
                            List<String> rights = response.getResult();
                            // A null result is treated as no rights at all, and that empty list is
                            // still cached.
                            if (rights == null) {
                                rights = new ArrayList<>();
                            }
                            frontMeetingRightMap.clear();
                            frontMeetingRightMap.put(currentUser.getUserId(), rights);

                            if (listener!= null) {
                                // For example, a result of ["a","b"] with rightKey "b" answers
                                // true, and with "c" it answers false.
                                listener.onQueryUserRight(rights.contains(rightKey));
                            }
                            Log.d(TAG,"成功获取用户权限");
                        }else {
                            //已经重新登录
                            if (listener!= null)
                                listener.onQueryUserRight(false);
                            return;
                        }
                    }
                });
    }




    //查询用户权限,QueryUserRightCallback.onQueryUserRight(boolean）
    //仅在收到true时才允许用户继续操作
    public boolean hasRight(String rightKey, QueryUserRightCallback listener) {
        // Each fetch removes its own subscription from compositeDisposable when it finishes.

        CurrentUserInfo currentUser = PlatformConfig.getInstance().getCurrentUserInfo();
        // The return value says whether the answer is still pending. It is false only when a
        // server fetch has started and the listener will be answered later. True means the
        // listener has already been called, and it got false when no user is logged in.
        if (currentUser == null) {
            if (listener != null) {
                listener.onQueryUserRight(false);

            }
            return true;
        }

        List<String> rights = frontMeetingRightMap.get(currentUser.getUserId());
        if (rights == null) {
            // Each call that misses the cache starts its own request. Two checks made before the
            // first reply arrives send two requests.
            getFrontMeetingRightFromServer(rightKey,listener);
            return false;
        }else {
            if (listener != null) {
                listener.onQueryUserRight(rights.contains(rightKey));
            }
            return true;
        }
    }





}
