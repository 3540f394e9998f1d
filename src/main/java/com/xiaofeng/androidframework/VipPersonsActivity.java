/*
 * Requests the first page of the user's members and shows each name and account in a two-line
 * list, with an empty view when none arrive. Rows are plain maps whose name and account keys match
 * the adapter's from-keys. Parsed rows are added to the shared rows list that the adapter reads.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.StaticUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;

/**
 * The user's members (会员列表): name and phone of each, from sajax_ea_findVipList (cusType 6).
 */
public class VipPersonsActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_persons);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.lv_vip_persons);
        emptyText = findViewById(R.id.tv_vip_empty);
        listView.setEmptyView(emptyText);
        // The two keys map in order to text1 and text2, so the name is the top line and the
        // account the second.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "account"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {
        Map<String, String> params = new HashMap<>();
        // Keyed by the user's phone; cusType, type and pageNumber are fixed values, so only page 1
        // is ever fetched.
        params.put("user", StaticUser.userPhone);
        params.put("cusType", "6");
        params.put("type", "01");
        params.put("pageNumber", "1");
        VolleyRequestHelper.get("http://www.platform.example/ea/android/sajax_ea_findVipList.jspa", params, this, 1);
    }

    @Override
    public <T> void onResponse(T response, int requestid) {
        // A null body leaves the list unchanged, with the empty view showing.
        if (response == null) {
            return;
        }
        try {
            // A missing VIPlist array throws here and shows the load-failure message; rows added
            // before a later failure stay.
            JSONArray list = new JSONObject(response.toString()).getJSONArray("VIPlist");
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                // optString gives an empty string for a missing field, so an incomplete member
                // still adds a row instead of stopping the loop.
                row.put("name", obj.optString("name"));
                row.put("account", obj.optString("account"));
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show("加载失败");
        }
        // The refresh also runs after a failure, so rows already parsed still appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestid) {
        ToastUtils.show("加载失败");
    }
}
