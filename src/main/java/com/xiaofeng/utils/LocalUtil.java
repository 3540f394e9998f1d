/*
 * Sets up an AMap client for a single fix with address. startLocation triggers it, and the
 * callback passes the coordinates, place name and address to the listener.
 */
package com.xiaofeng.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * One AMap location fix, handed to the listener with its place name and address.
 */
public class LocalUtil {

    public interface OnItemClickListener {
        void onItemClick(double longitude, double latitude, AMapLocation location, String name, String detail);
    }

    private final AMapLocationClient client;
    /**
     * Read when the callback fires, so it may be set after construction but must be set before the
     * fix arrives.
     */
    private OnItemClickListener listener;

    public LocalUtil(Context context) {
        // The application context is used so that the client does not keep the calling screen
        // alive.
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // The client is stopped on every callback, failed ones included. A nonzero error code
            // or a missing listener drops the result without notice.
            client.stopLocation();
            if (location != null && location.getErrorCode() == 0 && listener != null) {
                listener.onItemClick(location.getLongitude(), location.getLatitude(), location,
                        location.getPoiName(), location.getAddress());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        client.startLocation();
    }
}
