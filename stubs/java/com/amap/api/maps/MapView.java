package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap 3D map SDK's MapView (not served): no map tiles are drawn; the view holds
 * the {@link AMap} state, and a tap on it is a map click at the camera target.
 */
public class MapView extends View {

    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> map.performMapClick(map.getCameraPosition().target));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Stops the location layer, which deactivates the code's location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
