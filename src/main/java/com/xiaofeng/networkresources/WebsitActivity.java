/*
 * Shows a grid of websites backed by static lists that JsonParser.parseWebsiteLists fills from the
 * mien-list request. Each onResume clears edit mode and re-posts that request through
 * BackgroundWorker, whose reply reaches the handler tagged ANALYS_FENGCAI and redraws the grid. A
 * long press toggles the static editMode flag; the back key leaves edit mode first and finishes
 * only on a second press.
 */
package com.xiaofeng.networkresources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.GridView;

import com.xiaofeng.adapter.WebsiteAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class WebsitActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity; onResume, the back key and the back button set it to
     * false.
     */
    public static boolean editMode;
    public static List<String> websiteNames = new ArrayList<>();
    public static List<String> websiteIcons = new ArrayList<>();
    public static List<String> websiteUrls = new ArrayList<>();

    private WebsiteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website);
        init(this);
    }

    public void loadMienList() {
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("user", StaticUser.userPhone));
        BackgroundWorker taskHttp = new BackgroundWorker(handler);
        taskHttp.params = paramsList;
        taskHttp.messageWhat = RequestPortUrl.ANALYS_FENGCAI;
        taskHttp.url = "http://www.service.example/ea/android/sajax_ea_getMienList.jspa";
        taskHttp.postParams();
    }

    @Override
    protected void initData(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> {
            // The back button clears edit mode and redraws the grid, but always finishes the
            // activity.
            if (editMode) {
                editMode = false;
                adapter.notifyDataSetChanged();
            }
            finish();
        });
        findViewById(R.id.add_web).setOnClickListener(v -> startActivity(new Intent(this.context, AddWebsiteActivity.class)));
    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String json;
            if (msg.what == RequestPortUrl.ANALYS_FENGCAI) {
                json = (String) (msg.obj);
                Log.w("奖励风采信息", json);
                try {
                    // The grid is redrawn only when the parser returns true.
                    if (JsonParser.parseWebsiteLists(json)) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    @Override
    protected void initView(Context context) {
        // New name and icon lists replace the static ones before the adapter is built, so the
        // adapter holds the new names list.
        websiteNames = new ArrayList<>();
        websiteIcons = new ArrayList<>();
        final GridView gridview = (GridView) findViewById(R.id.gridview);
        adapter = new WebsiteAdapter(this, 0, websiteNames, gridview);
        gridview.setOnItemLongClickListener((parent, view, position, id) -> {
            // Each long press flips edit mode and redraws every cell; returning true consumes the
            // press.
            editMode = !editMode;
            adapter.notifyDataSetChanged();
            return true;
        });
        gridview.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While editing, the back key only leaves edit mode; a second press finishes the
            // activity.
            if (editMode) {
                editMode = false;
                adapter.notifyDataSetChanged();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the list is re-requested
        // each time.
        editMode = false;
        loadMienList();
    }
}
