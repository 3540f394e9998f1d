/*
 * A sign-in screen that shows the current time, locates the device on an AMap map to fill in an
 * address, and collects up to nine photos and optional text before submitting. Submission runs in
 * two stages. uploadImages sends the photos through a BackgroundWorker whose result arrives on
 * uploadHandler; the handler stores the reply in uploadedPicInfo and calls submitSign, whose
 * request is answered in onResponse with request id 2. The address comes either from a one-shot
 * location fix or from QiandaoLocalActivity after a map tap. MapView lifecycle calls are forwarded
 * from the activity's own callbacks.
 */
package com.xiaofeng.androidframework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.http.VolleyRequestHelper;
import app.log.Logger2;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.elvozo.activity.QiandaoLocalActivity;
import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.PicturesActivity;
import com.xiaofeng.utils.Bimp;
import com.xiaofeng.utils.GlideEngine;
import com.xiaofeng.utils.ImageItem;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.NewPhotoAdapter;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewQiandaoActivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener, AMap.OnMapClickListener, VolleyRequestHelper.ResponseListener {

    private TextView localAddressView;
    private MapView mapView;
    private EditText signInput;
    private AMap aMap;

    //定位需要的声明
    private LocationSource.OnLocationChangedListener locationListener;//定位监听器
    /**
     * Created in activate, then stopped, destroyed and nulled in deactivate and onDestroy, so at
     * most one client runs at a time.
     */
    private AMapLocationClient locationClient;//定位发起端

    /**
     * Reply text from the image upload; uploadHandler sets it just before submitSign reads it.
     */
    private String uploadedPicInfo;//上传的图片

    //图片相关
    private NewPhotoAdapter photoAdapter;
    /**
     * Photos shown in the grid and uploaded; onActivityResult replaces its contents, never the
     * list object itself, and passes it again through setImages.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();
    /**
     * The latest album result; it is handed back to the picker as its preselection, so reopening
     * the picker shows the current choice.
     */
    private ArrayList<Photo> pendingPhotos = new ArrayList<>();//相册刚选好的图片集

    private void setupViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        photoAdapter = new NewPhotoAdapter(this, photos, 9); //最多选择9张
        photoAdapter.setOnItemClickListener((view, position) -> {
            // Position -1 opens the album with at most 9 picks under request code 100, which
            // onActivityResult handles; any other position previews that photo.
            if (position == -1) {
                int maxSelectNum = 9;
                com.huantansheng.easyphotos.Builder.AlbumBuilder builder = com.huantansheng.easyphotos.EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance());
                // Built from the package name: a package com.xiaofeng.androidframework gives
                // com.xiaofeng.androidframework.fileProvider, which must match a FileProvider
                // authority declared for the app.
                builder.setFileProviderAuthority(getPackageName() + ".fileProvider");
                builder.setPuzzleMenu(false);
                builder.setCount(maxSelectNum);
                builder.setSelectedPhotos(pendingPhotos);
                builder.start(100);
            } else {
                ImagePreviewActivity.start2(this, -1, position);
            }
        });
        // Four photo cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);

        //设置当前时间
        TextView timeView = this.findViewById(R.id.tv_timenumber);
        // The time is set once here and is not refreshed while the screen stays open.
        CharSequence currentTime = getCurrentTime();
        timeView.setText(currentTime);
        //定位
        localAddressView = this.findViewById(R.id.tv_localnumber);
        TextView zujiView = this.findViewById(R.id.tv_zuji);
        zujiView.setOnClickListener(this);
        signInput = this.findViewById(R.id.ev_content);
        Button updateView = this.findViewById(R.id.btn_update);
        updateView.setOnClickListener(this);
        ImageView uploadPhotoView = this.findViewById(R.id.iv_uploadPhoto);
        ImageView backView = this.findViewById(R.id.back);
        backView.setOnClickListener(this);
        uploadPhotoView.setOnClickListener(this);

        //map相关
        mapView = this.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is called; the lifecycle
        // overrides below forward the remaining callbacks the same way.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
    }

    /**
     * sccid, staffid, account and localinfo are always sent; companyId, signinfo and picinfo are
     * added only when non-empty. An empty address stops here with a toast and sends nothing, and
     * this happens after the image upload has already finished.
     */
    private void submitSign() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sccid", StaticUser.userid);
        params.put("staffid", StaticUser.userId);
        params.put("account", StaticUser.userPhone);
        // companyId is a static field of QiandaoRecordActivity, so it holds whatever value was
        // last set there.
        if (!TextUtils.isEmpty(QiandaoRecordActivity.companyId)) {
            params.put("companyId", QiandaoRecordActivity.companyId);
        }
        String localAddress = localAddressView.getText().toString();
        if (TextUtils.isEmpty(localAddress)) {
            ToastUtils.show("请选择地址");
            return;
        }
        params.put("localinfo", localAddress);
        String signContent = signInput.getText().toString();
        if (!TextUtils.isEmpty(signContent)) {
            params.put("signinfo", signContent);
        }
        if (!TextUtils.isEmpty(uploadedPicInfo)) {
            params.put("picinfo", uploadedPicInfo);
        }
        VolleyRequestHelper.get("http://www.backend.example/ea/bonuspoints/sajax_toSignPhone.jspa",
                params, this, 2);
    }

    private CharSequence getCurrentTime() {
        // A 24-hour hour and minute, so a quarter past two in the afternoon shows as 14:15.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }


    //高德地图相关-------------------------------------------------------------------------------------
    private void setUpMap() {
        Log.e("--Main--", "setUpMap了");
        //设置地图显示的语言
        aMap.setMapLanguage("zh_cn");
        //自定义定位蓝点图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.icon_marka));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.BLACK);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(2);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        //设置定位监听
        aMap.setLocationSource(this);
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 启用定位图层并触发定位
        aMap.setMyLocationEnabled(true);
        // A tap anywhere on the map opens the address picker through onMapClick.
        aMap.setOnMapClickListener(this);
        aMap.reloadMap();
    }

    //激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this once the location layer is enabled. The listener is stored on every
        // call, but a client is built and started only when none exists.
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // Address lookup is needed because onLocationChanged writes getAddress into the
            // address field.
            locationOption.setNeedAddress(true);
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            //开始定位
            locationClient.startLocation();
            Log.e("--Main--", "走active了");
        }
    }

    // 停止定位
    @Override
    public void deactivate() {
        // Nulling both fields means that fixes arriving afterwards are dropped and that a later
        // activate builds a fresh client.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    //位置变更
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger2.logError("onLocationChanged");
        Logger2.logError(amapLocation.getAddress());
        // Fixes that arrive after deactivate are ignored, because locationListener is null by
        // then.
        if (locationListener != null && amapLocation != null) {
            // Error code 0 means success; any other code is only logged, and locating continues.
            if (amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                locationListener.onLocationChanged(amapLocation);
                // The camera first zooms to level 15, then centres on the fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                String locationProvince = amapLocation.getAddress();
                localAddressView.setText(locationProvince);
                Log.e("--Main--", locationProvince);
                // One successful fix ends locating, so the address field keeps this first result
                // until the user picks a place on the map.
                deactivate();//定位成功后停止定位
            } else {
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    //点击地图
    @Override
    public void onMapClick(LatLng latLng) {
        // Request code 4; the chosen address comes back in onActivityResult as the "address"
        // extra.
        startActivityForResult(new Intent(this, QiandaoLocalActivity.class), 4);
    }
    //高德地图相关-------------------------------------------------------------------------------------

    //上传图片
    public void uploadImages() {
        // Kept in a field so that uploadHandler can dismiss it; cancelling it only closes the
        // dialog, and nothing here stops the worker.
        progressDialog = ProgressDialog.show(this, "图片上传", getString(
                R.string.dl_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(DialogInterface::dismiss);
        BackgroundWorker backgroundWorker = new BackgroundWorker(uploadHandler);
        backgroundWorker.url = "http://www.backend.example/mobile/fileupload?mode=webimg";
        backgroundWorker.messageWhat = RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS;
        ArrayList<ImageItem> cjImageItems = new ArrayList<>();
        // imageItems is set only when there are photos, yet uploadImages is called in either case,
        // and submitSign runs only from the handler's reply.
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                String filePathString = photos.get(i).path;
                ImageItem chengjiuItem = new ImageItem();
                chengjiuItem.setImagePath(filePathString);
                cjImageItems.add(chengjiuItem);
            }
            backgroundWorker.imageItems = cjImageItems;
        }
        backgroundWorker.uploadImages();
    }

    private ProgressDialog progressDialog;

    //相册选图和地址选择返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 100 and 13 replace photos with the returned list when the result is OK; request
        // 4 sets the address whenever data is present, whatever the result code; any other request
        // returns. pendingPhotos is assigned only after RESULT_OK has passed, so a cancelled pick
        // keeps the previous selection, while an OK result without the extra sets it to null and
        // returns.
        if (data != null && requestCode == 100) {
            if (resultCode != RESULT_OK || (pendingPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")) == null) {
                return;
            }
        } else {
            if (requestCode != 13) {
                if (requestCode == 4 && data != null) {
                    String address = data.getStringExtra("address");
                    Log.e("--Main--", "接受到的值" + address);
                    localAddressView.setText(address);
                }
                return;
            }
            if (data == null || resultCode != RESULT_OK || (pendingPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult")) == null) {
                return;
            }
        }
        // Clearing and refilling keeps the same list object that the adapter was built with.
        photos.clear();
        photos.addAll(pendingPhotos);
        photoAdapter.setImages(photos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_zuji) {
            startActivity(new Intent(NewQiandaoActivity.this, QiandaoRecordActivity.class));
        } else if (v.getId() == R.id.btn_update) {
            String signContent = signInput.getText().toString().trim();
            // The text is trimmed, so whitespace alone counts as empty; the toast appears only
            // when both the text and photos are empty.
            if (("".equals(signContent)) & photos.isEmpty()) {
                ToastUtils.show("请添加签到信息");
            } else {
                uploadImages();
            }
        } else if (v.getId() == R.id.iv_uploadPhoto) {
            // Clears the shared Bimp selection before opening PicturesActivity with request code
            // 9.
            Bimp.tempSelectBitmap.clear();
            startActivityForResult(new Intent(NewQiandaoActivity.this, PicturesActivity.class), 9);
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Only WFJ_UPLOAD_USER_IMG_STATUS moves on to the sign-in, and the message's obj becomes
     * picinfo; other message codes are only logged.
     */
    private final WeakHandler uploadHandler = new WeakHandler(msg -> {
        Logger2.logError(msg.obj + "");
        Logger2.logError(msg.what + "");
        Logger2.logError(msg.arg1 + "");
        Logger2.logError(msg.arg2 + "");
        switch (msg.what) {
            case RequestPortUrl.WFJ_UPLOAD_USER_IMG_STATUS:
                // Relies on uploadImages having assigned progressDialog before it started the
                // worker.
                progressDialog.dismiss();
                uploadedPicInfo = msg.obj.toString();
                submitSign();
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        setupViews(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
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

    /**
     * Repeats the cleanup in deactivate, so a client still running when the screen closes is
     * stopped and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    //request回调
    @Override
    public void onErrorResponse(VolleyError error, int requestId) {

    }

    @Override
    public <T> void onResponse(T response, int requestId) {
        if (response == null) return;
        // Request id 2 is the sign-in sent by submitSign, and the flag must equal the exact
        // success text. On success the returned signId is passed as sucessId to
        // QiandaoSucessActivity and this screen closes. Any other flag shows a failure toast and
        // keeps the form open, and a JSON error only prints a stack trace.
        if (requestId == 2) {
            String qiandao = response.toString();
            try {
                JSONObject json_data = new JSONObject(qiandao);
                String flag = json_data.getString("flag");
                if ("签到成功".equals(flag)) {
                    String signId = json_data.getString("signId");
                    ToastUtils.show("签到成功!");
                    Intent intent = new Intent(NewQiandaoActivity.this, QiandaoSucessActivity.class);
                    intent.putExtra("sucessId", signId);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show("签到失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(Context context) {

    }
}
