/*
 * Takes one location fix on start, then asks AMap for places within 1000 metres in the fix's city
 * and lists up to 30 of them. The tapped place's city, district and title are joined into one
 * string and returned to the caller as the "address" extra with RESULT_OK. The places list is
 * shared by the adapter and the click handler, and is refilled only when a search succeeds.
 */
package com.elvozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.PoiAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Check-in place picker: locates the device once, lists the places within 1 km (AMap search) and
 * returns the one tapped to NewQiandaoActivity as "address".
 */
public class QiandaoLocalActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Shared with PoiAdapter and indexed by list position in the click handler, so both always see
     * the same order.
     */
    private final List<PoiBean> places = new ArrayList<>();
    private PoiAdapter adapter;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao_local);
        findViewById(R.id.qiandao_local_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.lv_qiandao_local);
        adapter = new PoiAdapter(this, places);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PoiBean place = places.get(position);
            Intent data = new Intent();
            // A null city or district becomes empty text; for example, city "X", district null and
            // title "Y" give "XY".
            data.putExtra("address", nonNull(place.getCityName()) + nonNull(place.getAd()) + place.getTitleName());
            setResult(RESULT_OK, data);
            finish();
        });
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single fix means the search runs once; setNeedAddress makes the fix carry the city
        // used in the query.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix is ignored, and the list stays empty.
        if (location == null) {
            return;
        }
        if (location.getErrorCode() != 0) {
            ToastUtils.show("定位失败," + location.getErrorInfo());
            return;
        }
        // The keyword and type are empty and the area is the fix's city; the circular bound below
        // narrows the results.
        PoiSearch.Query query = new PoiSearch.Query("", "", location.getCity());
        // Only the first page, of at most 30 places, is ever requested.
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        // Searches a 1000-metre radius around the fix; true asks for results sorted by distance.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000, true));
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the search SDK's success code; any other code, or a missing result or place
        // list, leaves the current list as it is.
        if (rCode != 1000 || result == null || result.getPois() == null) {
            return;
        }
        // Cleared before refilling so that a repeat search does not add to the old places.
        places.clear();
        for (PoiItem item : result.getPois()) {
            PoiBean place = new PoiBean();
            place.setTitleName(item.getTitle());
            place.setCityName(item.getCityName());
            place.setAd(item.getAdName());
            place.setSnippet(item.getSnippet());
            place.setPoint(item.getLatLonPoint());
            places.add(place);
        }
        // Tells the list view that the shared places list has changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is created in onCreate, so it is never null here.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
