/*
 * Singleton over a native key-value property store. The constructor calls native init, and release
 * removes any registered GetClientProperty, calls unInit and drops the instance.
 * setPropGetInterface keeps at most one registration, remembering its id in objId so it can later
 * be removed.
 */
package com.drabefen.nativeapi.interfaces;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.GetClientProperty;
import com.drabefen.nativeapi.adaptor.LocalConfig;

public class ConfigChannel {

    public static final String HW_DECODE = "avcore.video.gpu.dec.num";
    public static final String SVC_ENABLE_KEY = "avcore.video.svc2.onoff";
    public static final String SVC_MAX_FRAME_RATE_KEY = "avcore.video.svc2.maxfr";
    public static final String SVC_MAX_SIZE_KEY = "avcore.video.svc2.maxwh";

    private static volatile ConfigChannel instance = null;

    /**
     * Id of the current GetClientProperty registration; 0 means none.
     */
    private int objId;

    private ConfigChannel() {
        init();
    }

    public static ConfigChannel getInstance() {
        if (instance == null) {
            synchronized (ConfigChannel.class) {
                if (instance == null) {
                    instance = new ConfigChannel();
                }
            }
        }

        return instance;
    }

    private native boolean init();

    private native void unInit();

    /**
     * Does nothing if getInstance was never called, so no instance is created just to release it.
     * The instance field is cleared, so a later getInstance creates a new object and calls init
     * again.
     */
    public static void release() {
        // This unlocked check only skips the lock; the check inside the lock decides.
        if (instance == null) {
            return;
        }

        synchronized (ConfigChannel.class) {
            if (instance != null) {
                // The registration is removed before unInit, while the native side still exists.
                if (instance.objId != 0) {
                    instance.removePropInquiryInterface(instance.objId);
                    instance.objId = 0;
                }

                instance.unInit();
                // A later getInstance builds a new object, which calls init again.
                instance = null;
            }
        }
    }

    public native boolean clear();

    public native String get(String key);

    /**
     * True only for an all-digit local value above zero: "2" gives true, "0" and "-1" give false,
     * the latter failing isDigitsOnly. A digit string beyond int range makes parseInt throw
     * NumberFormatException.
     */
    public boolean isHardwareDecode() {
        String ID = localGet(HW_DECODE);
        if (TextUtils.isEmpty(ID)) {
            return false;
        }

        return TextUtils.isDigitsOnly(ID) && Integer.parseInt(ID) > 0;
    }

    public native String localGet(String key);
    public native boolean localSet(String key, LocalConfig.Condition[] conditions, String value);


    public native boolean remove(String key);

    public native boolean set(String key, String value);

    /**
     * Replaces any earlier registration, so the previous provider is removed before the new one is
     * set; not synchronized, unlike release.
     */
    public void setPropGetInterface(GetClientProperty getProperty) {
        if (objId != 0) {
            removePropInquiryInterface(objId);
        }

        objId = setPropInquiryInterface(getProperty);
    }

    public native int size();

    private native int setPropInquiryInterface(GetClientProperty getProperty);

    private native void removePropInquiryInterface(int id);
}
