/*
 * Stand-in for the native meeting engine (the library System.loadLibrary would load is not rebuilt):
 * a Robolectric shadow of the native methods of ConfConfig, the engine's configuration store. It
 * keeps the parameters in memory: a read gives what was last written, else a fresh default object.
 */
package standin.meeting;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.OemInfo;
import com.drabefen.nativeapi.adaptor.SysParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * One static map, shared by every instance, holds all parameters, keyed by the class object or by
 * "video" plus the channel id. A read with no entry builds one through the no-arg constructor and
 * stores it, so later reads return that same object and changes made to it persist without a
 * write. reset empties the map.
 */
@Implements(ConfConfig.class)
public class ShadowConfConfig {

    private static final Map<Object, Object> STORE = new HashMap<>();

    @SuppressWarnings("unchecked")
    private static synchronized <T> T read(Object key, Class<T> type) {
        Object value = STORE.get(key);
        if (value == null) {
            try {
                value = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            STORE.put(key, value);
        }
        return (T) value;
    }

    private static synchronized void write(Object key, Object value) {
        STORE.put(key, value);
    }

    /** A new process: the engine's defaults again. */
    @Resetter
    public static synchronized void reset() {
        STORE.clear();
    }

    @Implementation
    protected VideoParam readVideoParam(byte channelid) {
        return read("video" + channelid, VideoParam.class);
    }

    @Implementation
    protected SysParam readSysParam() {
        return read(SysParam.class, SysParam.class);
    }

    @Implementation
    protected ClientConfig readClientConfig() {
        return read(ClientConfig.class, ClientConfig.class);
    }

    @Implementation
    protected AudioParam readAudioParam() {
        return read(AudioParam.class, AudioParam.class);
    }

    @Implementation
    protected LoginParam readLoginParam() {
        return read(LoginParam.class, LoginParam.class);
    }

    @Implementation
    protected NetworkParam readNetworkParam() {
        return read(NetworkParam.class, NetworkParam.class);
    }

    @Implementation
    protected OemInfo readOEMInfoParam() {
        return read(OemInfo.class, OemInfo.class);
    }

    @Implementation
    protected void writeOEMInfoParam(OemInfo localInfo) {
        write(OemInfo.class, localInfo);
    }

    @Implementation
    protected void writeSysParam(SysParam sParam) {
        write(SysParam.class, sParam);
    }

    @Implementation
    protected void writeVideoParam(VideoParam param, byte channelId) {
        write("video" + channelId, param);
    }

    @Implementation
    protected void writeAudioParam(AudioParam audioParam) {
        write(AudioParam.class, audioParam);
    }

    @Implementation
    protected void writeLoginParam(LoginParam info) {
        write(LoginParam.class, info);
    }

    @Implementation
    protected void writeClientConfig(ClientConfig info) {
        write(ClientConfig.class, info);
    }

    @Implementation
    protected void writeNetworkParam(NetworkParam param) {
        write(NetworkParam.class, param);
    }
}
