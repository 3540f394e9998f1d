/*
 * Order-grabbing home screen: a map centred on the device's location, plus buttons that open web
 * pages or other activities. onCreate first calls setupViews, which reads the "twlist" work-type
 * extra, wires the icons and both action buttons, creates the MapView and configures AMap with
 * this activity as the location source and camera listener. It then calls init and sends a
 * work-type request tagged 3. Once my-location is enabled, AMap calls activate, which starts a
 * high-accuracy location client. The first successful fix zooms and centres the map, stores the
 * coordinates and calls deactivate, so location is taken once. Each time the camera settles, a
 * marker and a 300 m circle are redrawn.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.NoTouchImageView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单主页
 */

public class QiangDanActivity extends BaseActivity implements LocationSource, AMap.OnCameraChangeListener, AMapLocationListener, VolleyRequestHelper.ResponseListener, View.OnClickListener {

    private MapView mapView;
    private AMap map;

    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    /**
     * These stay at 0.0 until the first successful fix, so the voice screen receives 0.0 and 0.0
     * if it is opened before that.
     */
    private double latitude;
    private double longitude;
    /**
     * Null when the "twlist" extra is absent; both action buttons check it and show a toast
     * instead of navigating.
     */
    private String workTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiang_dan);

        setupViews(savedInstanceState);

        init(this);
        loadWorkTypeCount();
    }

    private void loadWorkTypeCount() {
        Map<String, String> params = new HashMap<>();
        params.put("sccid", StaticUser.userid);
        params.put("user", StaticUser.userPhone);
        // The tag 3 is how onResponse recognises the reply to this request.
        VolleyRequestHelper.get("http://www.mall.example/ea/dserve/sajax_ea_wtypeCountBySccid.jspa", params, this, 3);
    }

    private void setupViews(Bundle savedInstanceState) {
        workTypes = getIntent().getStringExtra("twlist");

        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());

        ((NoTouchImageView) findViewById(R.id.mycenter)).setOnMyClick(v -> {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "联营商城会员抢单");
            intent.putExtra("sign", "1");
            intent.putExtra("titleshow", "1");
            intent.putExtra("url", "http://www.mall.example/ea/dserve/ea_wtypeListBySccid.jspa?sccid=" + StaticUser.userid + "&user=" + StaticUser.userPhone + "&tle=0");
            startActivity(intent);
        });

        ((NoTouchImageView) findViewById(R.id.qiangdan_record)).setOnMyClick(view -> {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "联营商城会员抢单");
            intent.putExtra("sign", "2");
            intent.putExtra("titleshow", "1");
            intent.putExtra("url", "http://www.mall.example/ea/dserve/ea_toPage_demandListBydssccid.jspa?sccid=" + StaticUser.userid + "&tle=0");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

        RTextView voiceRecordTextView = (RTextView) findViewById(R.id.btn_qiandanvoice);
        RTextView qiangListTextView = (RTextView) findViewById(R.id.btn_qiandanlist);

        voiceRecordTextView.setOnClickListener(v -> {
            Intent intent = new Intent(QiangDanActivity.this, QiandanVoiceActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            // The intent is built first, but it is started only when work types are present.
            if (workTypes == null) {
                ToastUtils.show("您还没有添加工种，请添加工种");
            } else {
                intent.putExtra("twlist", workTypes);
                Log.e("--Main--", workTypes);
                startActivity(intent);
            }
        });

        qiangListTextView.setOnClickListener(view -> {
            Intent intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
            intent.putExtra("title", "联营商城会员抢单");
            intent.putExtra("sign", "2");
            intent.putExtra("titleshow", "1");
            if (workTypes == null) {
                ToastUtils.show("您还没有添加工种，请添加工种");
            } else {
                // The work-type string goes into the query as passed in, with no encoding.
                intent.putExtra("url", "http://www.mall.example/ea/dserve/ea_toPage_demandList.jspa?wts=" + workTypes + "&sccid=" + StaticUser.userid + "&tle=0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        // MapView has to receive onCreate with the saved state before getMap is used. Pause,
        // resume, destroy and save-state are forwarded from the matching activity callbacks
        // further down.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
        }
        setupMap();
    }

    private void setupMap() {
        map.setMapLanguage("zh_cn");

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.local));
        myLocationStyle.strokeColor(Color.BLACK);
        // Semi-transparent blue (alpha 100 of 255) fills the accuracy circle around the location
        // icon.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(2.0f);

        map.setMyLocationStyle(myLocationStyle);
        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        // Enabling my-location with this activity as the LocationSource makes AMap call activate.
        map.setMyLocationEnabled(true);
        map.setOnCameraChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client if no fix has arrived yet. Because deactivate checks for null,
        // calling it after a fix has already stopped the client only clears the fields.
        deactivate();
        mapView.onDestroy();
        Log.e("--Main--", "-----onDestroy()");
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(Context context) {
        RTextView projectConfirmRTextView = (RTextView) findViewById(R.id.rtv_xiangmu_queding);
        RTextView shoudanMessageRTextView = (RTextView) findViewById(R.id.rtv_shoudan_xinxi);
        RTextView khdResultRTextView = (RTextView) findViewById(R.id.rtv_kehubangdan);
        RTextView shangbanquanRTextView = (RTextView) findViewById(R.id.rtv_shangbangquan);

        projectConfirmRTextView.setOnClickListener(this);
        shoudanMessageRTextView.setOnClickListener(this);
        khdResultRTextView.setOnClickListener(this);
        shangbanquanRTextView.setOnClickListener(this);

        RTextView fabuTextView = (RTextView) findViewById(R.id.btn_fabu);
        fabuTextView.setOnClickListener(this);

        RTextView fabujiluTextView = (RTextView) findViewById(R.id.btn_fubujilu);
        fabujiluTextView.setOnClickListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * map.clear() removes the previous overlays, so after each settle there is exactly one marker
     * and one circle at the camera target. The circle radius is 300 metres, with a red 5 px stroke
     * and a near-black fill at alpha 50.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        map.clear();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        MarkerOptions markerOptions = new MarkerOptions();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marka);
        markerOptions.position(cameraPosition.target).icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        map.addMarker(markerOptions);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(new LatLng(target.latitude, target.longitude)).radius(300).strokeColor(Color.RED)
                .fillColor(Color.argb(50, 1, 1, 1)).strokeWidth(5);
        map.addCircle(circleOptions);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // After deactivate the listener is null, so fixes that arrive late are dropped. An error
        // code of 0 marks a usable fix.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(aMapLocation);
                // Zooms to level 15 first and then centres on the fix.
                map.moveCamera(CameraUpdateFactory.zoomTo(15));
                map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // Stops after the first good fix; failed fixes are only logged and leave the
                // client running.
                deactivate();
            } else {
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // A client is created only when none exists, so a repeated activate only swaps the
        // listener. The listener and the options are set before startLocation so that the first
        // fix reaches this activity.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
            locationClientOption.setNeedAddress(true);
            locationClient.setLocationListener(this);
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public <T> void onResponse(T response, int whichRequest) {
        // A null response shows a "server busy" toast and is not parsed.
        if (response == null) {
            ToastUtils.show("服务器忙");
            return;
        }

        // Only the tag-3 reply is handled. It expects a "bool" flag and a "twslist" array; a
        // missing key raises a JSONException, which is caught and printed.
        if (whichRequest == 3) {
            String result = response.toString();
            try {
                JSONObject resultJson = new JSONObject(result);
                Boolean bool = resultJson.getBoolean("bool");
                if (bool) {
                    List<String> list = new ArrayList<>();
                    JSONArray jsonArray = resultJson.getJSONArray("twslist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add((String) jsonArray.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int whichRequest) {

    }

    /**
     * Each case builds its intent, and the single startActivity at the end launches it; unknown
     * ids return through default without starting anything. The rtv_shoudan_xinxi and btn_fubujilu
     * cases open the same page.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rtv_xiangmu_queding:
                intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
                intent.putExtra("title", " 添加工种");
                intent.putExtra("sign", "1");
                intent.putExtra("titleshow", "1");
                intent.putExtra("url", "http://www.mall.example/ea/dserve/ea_wtypeListBySccid.jspa?sccid=" + StaticUser.userid + "&user=" + StaticUser.userPhone);
                break;
            case R.id.rtv_shoudan_xinxi:
                intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
                intent.putExtra("title", "联营商城会员抢单");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "1");
                intent.putExtra("url", "http://www.mall.example//ea/dserve/ea_detailListBySccid.jspa?staffid=" + StaticUser.userId + "&sccId=" + StaticUser.userid + "&tle=0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.rtv_kehubangdan:
                intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
                intent.putExtra("title", "联营商城会员抢单");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "1");
                intent.putExtra("url", "http://www.mall.example/ea/dserve/ea_toPage_demandListBydssccid.jspa?sccid=" + StaticUser.userid + "&tle=0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Opens the native business-circle screen, with no extras.
            case R.id.rtv_shangbangquan:
                intent = new Intent(QiangDanActivity.this, BusinessCircleActivity.class);
                break;
            case R.id.btn_fabu:
                intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
                intent.putExtra("title", "联营商城会员需求发布");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "1");
                intent.putExtra("url", "http://www.mall.example/ea/vipcenter/ea_vipDemand.jspa?sccid=" + StaticUser.userid + "&khd=0");
                break;
            case R.id.btn_fubujilu:
                intent = new Intent(QiangDanActivity.this, CommonWebActivity.class);
                intent.putExtra("title", "联营商城会员抢单");
                intent.putExtra("sign", "2");
                intent.putExtra("titleshow", "1");
                intent.putExtra("url", "http://www.mall.example//ea/dserve/ea_detailListBySccid.jspa?staffid=" + StaticUser.userId + "&sccId=" + StaticUser.userid + "&tle=0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
