/*
 * Shows an AMap map centred on the device's position, with a scan button that opens the unlock
 * scanner. The activity is the map's location source. When the map turns on its location layer it
 * calls activate, which starts a one-shot location client. That fix is handed to the map's
 * listener and moves the camera to zoom 16. deactivate stops and frees the client. The MapView's
 * lifecycle is driven from the activity's own lifecycle callbacks.
 */
package com.elvozo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.androidframework.R;

/** The bike screen: a map at the user's location and a button that opens the unlock scanner. */
public class ElvozoActivity extends AppCompatActivity implements LocationSource, AMapLocationListener {

    /**
     * MapView needs onCreate, onResume, onPause, onSaveInstanceState and onDestroy passed on to
     * it; each is done in the matching method below.
     */
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elvozo);
        findViewById(R.id.elvozo_back).setOnClickListener(v -> finish());
        findViewById(R.id.elvozo_scan).setOnClickListener(v -> startActivity(new Intent(this, ChaungkeSaoActivity.class)));
        mapView = findViewById(R.id.elvozo_map);
        // Passed on before getMap, since the map view needs its own onCreate, with any saved
        // state, before use.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The source is set before my-location is enabled, because enabling it is what makes the
        // map call activate.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // A second activate while a client exists only swaps the listener, so no second client is
        // started.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One-shot: a single fix is delivered, so the camera centres once instead of following
            // the user.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Cleared first, so a fix that arrives during shutdown is dropped by the check in
        // onLocationChanged.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy frees the client, and nulling it lets a later activate build a new one.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null listener means the map has deactivated this source, so the fix is ignored.
        if (locationListener == null || location == null) {
            return;
        }
        // A nonzero error code means there is no usable position; a toast shows the SDK's error
        // text and the map stays where it was.
        if (location.getErrorCode() != 0) {
            ToastUtils.show("定位失败," + location.getErrorInfo());
            return;
        }
        locationListener.onLocationChanged(location);
        // Zoom 16 with no tilt and no bearing; moveCamera jumps straight there without animating.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 16, 0, 0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
