/*
 * Singleton bridge to native face identification. init hands native code the ports, app id and one
 * shared JniListenerImpl, and keeps the id it returns; release passes that id back. Native
 * callbacks arrive at JniListenerImpl, which forwards server state, face results and feature
 * results to every registered Listener; start-identify results are only logged. Listeners can be
 * added or removed at any time, since the forwarding loops read a snapshot.
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import com.drabefen.nativeapi.adaptor.FaceFeature;
import com.drabefen.nativeapi.adaptor.FaceFeatureData;
import com.drabefen.nativeapi.adaptor.IdentifyData;
import com.drabefen.nativeapi.adaptor.ServerParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AICore {

    public static final int CODE_OK = 0;

    private static final String TAG = "AICore";

    /**
     * Zero stands for no registration; release before init passes 0 to nativeCleanLocalInfo.
     */
    private static final int NO_ID = 0;


    public static final int SERVER_STATE_CONN_FAIL = 0x00;
    public static final int SERVER_STATE_CONN_BREAK = 0x01;
    public static final int SERVER_STATE_LOGIN_FAIL = 0x02;
    public static final int SERVER_STATE_LOGIN_SUCCESS = 0x03;


    public interface Listener {

        void onStateChange(ServerParam params, int state, int errCode);

        void onIdentifyFace(IdentifyData faceIdentifyData);


        void onIdentifyFaceFeature(long userId, int videoId, FaceFeatureData[] faceFeatureData);
    }


    private int globalListenerId = NO_ID;

    /**
     * volatile so the double-checked locking in getInstance never sees a half-built object.
     */
    private static volatile AICore instance = null;

    private final JniListenerImpl globalListeners = new JniListenerImpl();

    private AICore() {
    }

    public static AICore getInstance() {
        if (instance == null) {
            synchronized (AICore.class) {
                if (instance == null) {
                    instance = new AICore();
                }
            }
        }
        return instance;
    }

    private native void nativeIdentifyFaceFeature(long userId, int videoId, ServerParam params, FaceFeature[] features);

    private static native int nativeSetLocalInfo(int webPort, int aiPort, long appId, String userToken, JniListener listener);

    private static native void nativeCleanLocalInfo(int id);

    private native void nativeStartIdentifyFace(long userId, int videoId, ServerParam params);

    private native void nativeStopIdentifyFace(long userId, int videoId);

    public void addListener(Listener listener) {
        globalListeners.addListener(listener);
    }

    /**
     * A null or empty features array is dropped silently, so no callback follows. params is not
     * null-checked here, unlike in startIdentify.
     */
    public void identifyFeature(long userId, int videoId, ServerParam params, FaceFeature[] features) {
        if (features != null && features.length > 0) {
            nativeIdentifyFaceFeature(userId, videoId, params, features);
        }
    }

    public void init(int webPort, int aiPort, long appId) {
        // A second call overwrites the stored id, so release afterwards passes only the newest
        // one.
        this.globalListenerId = nativeSetLocalInfo(webPort, aiPort, appId, "", globalListeners);
    }

    public void release() {
        nativeCleanLocalInfo(globalListenerId);
    }

    public void removeListener(Listener listener) {
        globalListeners.removeListener(listener);
    }


    public void startIdentify(long userId, int videoId, ServerParam params) {
        // Throws NullPointerException with this message before anything reaches native code.
        Objects.requireNonNull(params, "params is null");
        nativeStartIdentifyFace(userId, videoId, params);

    }

    public void stopIdentify(long userId, int videoId) {
        Log.w(TAG, "stopIdentify: userId = " + userId + ", videoId = " + videoId);
        nativeStopIdentifyFace(userId, videoId);
    }






    /**
     * The callback shape native code receives in init; its methods are invoked with the results of
     * the native calls above.
     */
    private interface JniListener {
        void onSeverState(ServerParam params, int state, int errCode);

        void onStartIdentifyFace(int errCode, long userId, int videoId);

        void onIdentifyFaceData(IdentifyData identifyData);

        void onIdentifyFaceFeature(long userId, int confId, FaceFeatureData[] datas);
    }

    private static class JniListenerImpl implements JniListener {

        /**
         * Copy-on-write. A listener added twice is notified twice, and remove drops one copy.
         * A callback loop iterates a snapshot, so adding or removing meanwhile is safe.
         */
        private List<Listener> listeners = new CopyOnWriteArrayList<>();

        void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void onIdentifyFaceData(IdentifyData identifyData) {
            // CopyOnWriteArrayList accepts null, so addListener(null) stores an entry; this check
            // skips it instead of throwing.
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onIdentifyFace(identifyData);
                }
            }
        }

        @Override
        public void onIdentifyFaceFeature(long userId, int confId, FaceFeatureData[] datas) {
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onIdentifyFaceFeature(userId, confId, datas);
                }
            }

        }

        @Override
        public void onSeverState(ServerParam params, int state, int errCode) {
            Log.d(TAG, "onSeverState: state = " + state + ", errCode = " + errCode);
            for (Listener listener : listeners) {
                if (listener != null) {
                    listener.onStateChange(params, state, errCode);
                }
            }
        }

        @Override
        public void onStartIdentifyFace(int errCode, long userId, int videoId) {
            Log.d(TAG, String.format(Locale.US, "onStartIdentifyFace: errCode = %d, userId = %d, videoId = %d",
                    errCode, userId, videoId));
        }

        void removeListener(Listener listener) {
            listeners.remove(listener);
        }

    }
}
