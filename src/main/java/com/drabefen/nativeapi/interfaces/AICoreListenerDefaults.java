/*
 * Supplies empty static callback bodies for AICore.Listener; each takes the listener as its first
 * argument, followed by the callback's own parameters, and ignores all of them.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.FaceFeatureData;
import com.drabefen.nativeapi.adaptor.IdentifyData;
import com.drabefen.nativeapi.adaptor.ServerParam;

public final class AICoreListenerDefaults {
    public static void $default$onIdentifyFace(AICore.Listener listener, IdentifyData identifyData) {
    }

    public static void $default$onIdentifyFaceFeature(AICore.Listener listener, long id, int count, FaceFeatureData[] features) {
    }

    public static void $default$onStateChange(AICore.Listener listener, ServerParam serverParam, int state, int error) {
    }
}
