/*
 * A singleton that passes invite events from PaasOnlineManager on to the SDK's list of
 * InviteStateCallback objects. Creating the instance registers it with PaasOnlineManager. Every
 * method here is synchronized on the instance, so adding, removing and delivering callbacks never
 * overlap.
 */
package com.drabefen.sdk.model;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.sdk.callback.InviteStateCallback;
import com.drabefen.sdk.online.InviteStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;

import java.util.ArrayList;

public class InviteStateCallbackImp implements InviteStateListener {

    private ArrayList<InviteStateCallback> sdkInviteStateCallbacks = new ArrayList<>();
    /**
     * This runs on the first getInstance call. Calling PaasOnlineManager.getInstance here also
     * creates that singleton if it does not exist yet.
     */
    private InviteStateCallbackImp() {

        PaasOnlineManager.getInstance().addInviteStateCallback(this);
    }
    public static InviteStateCallbackImp getInstance() {

        return InviteStateCallbackImp.Singleton.INSTANCE;
    }


    /**
     * The JVM initialises this holder class only when getInstance first reads INSTANCE, so the
     * instance is created lazily and only once.
     */
    private static class Singleton {
        private static InviteStateCallbackImp INSTANCE = new InviteStateCallbackImp();
    }

    /**
     * contains compares with equals, so a callback that is already registered is not added a
     * second time and is called once per event.
     */
    public synchronized void addInviteStateCallback(InviteStateCallback cb){
        if(!sdkInviteStateCallbacks.contains(cb)) {
            sdkInviteStateCallbacks.add(cb);
        }
    }

    @Override
    public synchronized void onInviteAccepted(long inviteID, long invitor) {

        // The loop runs over a copy of the list, so a callback may add or remove callbacks during
        // delivery without breaking it. The lock is re-entrant on the same thread, so such calls
        // do not block.
        for (InviteStateCallback cb : new ArrayList<>(sdkInviteStateCallbacks)) {

            cb.onInviteAccepted(inviteID,invitor);
        }
    }

    @Override
    public synchronized void onInviteCanceled(long inviteID, long invitor, int reason) {

        for (InviteStateCallback cb : new ArrayList<>(sdkInviteStateCallbacks)) {

            cb.onInviteCanceled(inviteID,invitor,reason);
        }
    }

    @Override
    public synchronized void onInviteIncome(long inviteID, long invitor, InviteData data) {

        for (InviteStateCallback cb : new ArrayList<>(sdkInviteStateCallbacks)) {

            cb.onInviteIncome(inviteID,invitor,data);
        }
    }

    @Override
    public synchronized void onInviteRejected(long inviteID, long invitor, int reason) {

        for (InviteStateCallback cb : new ArrayList<>(sdkInviteStateCallbacks)) {

            cb.onInviteRejected(inviteID,invitor,reason);
        }
    }

    public synchronized void removeInviteStateCallback(InviteStateCallback cb){

        sdkInviteStateCallbacks.remove(cb);
    }
}
