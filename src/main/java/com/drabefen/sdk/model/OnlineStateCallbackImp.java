/*
 * A singleton that passes connection events from PaasOnlineManager on to the SDK's list of
 * OnlineStateCallback objects. Adding, removing and delivering are all synchronized on the
 * instance. Only the offline, online and ready-to-reconnect events are passed on.
 */
package com.drabefen.sdk.model;

import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;

import java.util.ArrayList;

public class OnlineStateCallbackImp implements OnlineStateListener {
    private ArrayList<OnlineStateCallback> sdkOnlineStateCallbacks = new ArrayList<>();
    /**
     * PaasOnlineManager adds this listener through a post to the main thread. Events queued on
     * that thread before the post runs are not delivered here.
     */
    private OnlineStateCallbackImp() {

        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);
    }

    public static OnlineStateCallbackImp getInstance() {

        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static OnlineStateCallbackImp INSTANCE = new OnlineStateCallbackImp();
    }

    /**
     * Duplicates are ignored: contains uses equals, so each callback sits in the list at most
     * once.
     */
    public synchronized void addOnlineStateCallback(OnlineStateCallback cb){
        if(!sdkOnlineStateCallbacks.contains(cb)) {
            sdkOnlineStateCallbacks.add(cb);
        }
    }

    public synchronized void removeOnlineStateCallback(OnlineStateCallback cb){

        sdkOnlineStateCallbacks.remove(cb);
    }

    @Override
    public synchronized void onOffline(int reason) {

        for (OnlineStateCallback cb : sdkOnlineStateCallbacks) {

            cb.onOffline(reason);
        }
    }

    @Override
    public synchronized void onOnline() {

        for (OnlineStateCallback cb : sdkOnlineStateCallbacks) {

            cb.onOnline();
        }
    }

    @Override
    public synchronized void onReconnectFail(int reason) {

    }

    @Override
    public synchronized void onReadyReconnect() {

        for (OnlineStateCallback cb : sdkOnlineStateCallbacks) {

            // Callbacks receive the native ready-to-reconnect event under the name
            // onReconnectStart. The native onReconnectStart below reaches no callback.
            cb.onReconnectStart();
        }
    }

    @Override
    public synchronized void onReconnectStart() {

    }

    @Override
    public synchronized void onReconnectSuccess() {

    }

    @Override
    public synchronized void onStopReconnect() {

    }
}
