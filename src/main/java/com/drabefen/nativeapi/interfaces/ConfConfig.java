/*
 * Eager singleton over native reads and writes of video, system, audio, login, network, client and
 * OEM settings. Only the client config is cached in Java: getClientConfig reads it once, and
 * setClientConfig writes it and refreshes the cache. Calling writeClientConfig directly updates
 * the native side but leaves the cached copy stale.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.OemInfo;
import com.drabefen.nativeapi.adaptor.SysParam;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class ConfConfig {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static ConfConfig s_Config = new ConfConfig();

    private ClientConfig clientConfig;


    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return s_Config;
    }

    public ClientConfig getClientConfig() {
        // A null result is not cached, so every later call reads from native again until one
        // returns non-null.
        if (null == clientConfig) {
            clientConfig = readClientConfig();
        }
        return clientConfig;
    }
    public native VideoParam readVideoParam(byte channelid);
    public native SysParam readSysParam();
    public native ClientConfig readClientConfig();
    public native AudioParam readAudioParam();
    public native LoginParam readLoginParam();
    public native NetworkParam readNetworkParam();
    public native OemInfo readOEMInfoParam();

    public native boolean isEqualOEMInfo(OemInfo localInfo);


    public native void writeCameraVerticalMode(int mode);

    public native void writeOEMInfoParam(OemInfo localInfo);


    public native void writeSysParam(SysParam sParam);

    public native void writeVideoParam(VideoParam param,byte channelId);

    public native void writeAudioParam(AudioParam audioParam);

    public native void writeLoginParam(LoginParam info);

    public native void writeClientConfig(ClientConfig info);

    public native void writeNetworkParam(NetworkParam param);

    public native void saveConfig();


    public void setCameraVerticalMode(int mode) {
        writeCameraVerticalMode(mode);
    }


    public void setClientConfig(ClientConfig info) {
        // A null argument changes nothing, native or cached.
        if (null == info) {
            return;
        }

        // The native write happens first; the cache is updated once it returns normally.
        writeClientConfig(info);
        clientConfig = info;
    }

    public native void setDeviceId(String id);
}
