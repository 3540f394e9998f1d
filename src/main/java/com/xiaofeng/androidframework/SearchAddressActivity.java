/*
 * Runs a place search on every text change, in the chosen city or else the located city, and lists
 * the hits. The query last sent is kept in a field, so late replies to older keywords are dropped.
 * Tapping a row builds one address string from city, district and title and returns it as the
 * result.
 */
package com.xiaofeng.androidframework;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xiaofeng.adapter.PoiAdapter;
import com.xiaofeng.entity.PoiBean;

import app.constant2.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword with AMap search, in the "city" extra (else "locationCity"); the
 * place tapped goes back to ScrollLocalActivity as "address" with result code BUFFER_SIZE_64K.
 */
public class SearchAddressActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Shared by the adapter and the tap handler; the tapped position indexes straight into it, so
     * it is only cleared and refilled, never reordered.
     */
    private final List<PoiBean> places = new ArrayList<>();
    private PoiAdapter adapter;
    /**
     * The query last sent, or null once the box is emptied; onPoiSearched compares each reply
     * against it.
     */
    private PoiSearch.Query query;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        city = getIntent().getStringExtra("city");
        // An empty "city" extra is treated like a missing one.
        if (TextUtils.isEmpty(city)) {
            city = getIntent().getStringExtra("locationCity");
        }
        findViewById(R.id.search_address_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.lv_search_address);
        adapter = new PoiAdapter(this, places);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PoiBean place = places.get(position);
            Intent data = new Intent();
            // Null city or district parts are dropped; for example, city X, no district and title
            // Y returns "XY", while the title is added as it is.
            data.putExtra("address", nonNull(place.getCityName()) + nonNull(place.getAd()) + place.getTitleName());
            // The result code is the BUFFER_SIZE_64K constant, so the caller must match that same
            // constant.
            setResult(AppConstants.BUFFER_SIZE_64K, data);
            finish();
        });
        EditText keywordView = findViewById(R.id.et_search_address);
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Emptying the box also clears query, so any reply still in flight is ignored and the list
        // stays empty.
        if (keyword.isEmpty()) {
            query = null;
            places.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // A null city is passed as an empty string.
        query = new PoiSearch.Query(keyword, "", city == null ? "" : city);
        // Asks only for the first page of up to 30 hits; page numbers start at 0 here.
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        // A new PoiSearch is made for each keystroke, and each reports back to this activity
        // later.
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only the answer to the latest keyword fills the list.
        if (rCode != 1000 || result == null || query == null || !query.equals(result.getQuery())) {
            return;
        }
        // Old hits are cleared first, so a reply with no pois leaves an empty list.
        places.clear();
        if (result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                PoiBean place = new PoiBean();
                place.setTitleName(item.getTitle());
                place.setCityName(item.getCityName());
                place.setAd(item.getAdName());
                place.setSnippet(item.getSnippet());
                place.setPoint(item.getLatLonPoint());
                places.add(place);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
