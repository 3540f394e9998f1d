package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap 3D map SDK's LocationSource (not served): the app feeds the map its own location. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
