/*
 * Holds process-wide conference data in one shared instance. The login and network caches are
 * filled lazily in Java, and the setters replace either one wholesale. saveLoginParamFromCache
 * writes the cached login back to ConfConfig. Room info, media parameters, mute, energy and the
 * file list go straight to native methods.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * Process-wide data of the conference engine. The login and network parameters are cached in
 * Java (read from ConfConfig on first use); the rest is read from and applied to native code.
 */
public class ConfDataContainer {

    private static final ConfDataContainer instance = new ConfDataContainer();

    private LoginParam loginParam;
    private NetworkParam networkParam;

    private ConfDataContainer() {
    }

    public static ConfDataContainer getInstance() {
        return instance;
    }

    public synchronized LoginParam getLoginInfoFromCache() {
        // A read fills the cache only if it is empty: on the first call, or after a null was set.
        // Later reads return the same object, so edits made to it are what saveLoginParamFromCache
        // writes. If ConfConfig yields null, a fresh LoginParam is cached instead, so this getter
        // never returns null.
        if (loginParam == null) {
            loginParam = ConfConfig.getInstance().readLoginParam();
            if (loginParam == null) {
                loginParam = new LoginParam();
            }
        }
        return loginParam;
    }

    public synchronized void setLoginInfoToCache(LoginParam param) {
        // Accepts null; the next get then reloads from ConfConfig.
        loginParam = param;
    }

    /**
     * Writes the cached login parameters through ConfConfig.
     */
    public synchronized void saveLoginParamFromCache() {
        if (loginParam != null) {
            ConfConfig.getInstance().writeLoginParam(loginParam);
        }
    }

    public synchronized NetworkParam getLoginNetworkParamFromCache() {
        // Unlike the login cache, this one is never loaded from ConfConfig; an empty cache becomes
        // a new NetworkParam.
        if (networkParam == null) {
            networkParam = new NetworkParam();
        }
        return networkParam;
    }

    public synchronized void setLoginNetworkParamToCache(NetworkParam param) {
        networkParam = param;
    }

    public native void init(String address, String boardId, String port, String dns);

    public native RoomInfo getCurrentRoomInfo();

    public native void applyVideoParam(VideoParam videoParam);

    public native void applyAudioParam(AudioParam audioParam);

    public native void setAudioMute(boolean mute);

    public native int getLocalAudioEnergy();

    public native int getSourceAudioEnergy(long sourceId);

    public native WbFileListItem[] getRoomFileList();

    public native int getRoomFileListSize();
}
