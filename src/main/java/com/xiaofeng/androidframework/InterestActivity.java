/*
 * Paged list of activities for the current user, loaded from the server with Volley and shown in
 * an XListView with pull-to-refresh and load-more. Each response appends its parsed items to
 * persons and rebuilds the adapter over that list. onResume and pull-to-refresh clear the list and
 * start again from page 1, while load-more asks for the next page until pageCount is reached.
 * Tapping a row opens InterestShowActivity with that activity's id, and the add button opens
 * InterestCompileActivity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ActivityListAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import com.android.volley.VolleyError;
import app.base.BaseActivity;
import app.http.VolleyRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣发起活动
 */
public class InterestActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
    private ActivityListAdapter adapter;
    private XListView listView;
    /**
     * Total pages as last reported by the server; it stays 0 until the first fully parsed reply,
     * so load-more requests nothing before that.
     */
    private int pageCount;
    /**
     * Last page requested, one-based.
     */
    private int currentPage = 1;
    private TextView addButton;
    private ImageView backButton;

    /**
     * Accumulates items across pages; it is cleared only on resume and on refresh.
     */
    private List<PersonBean> persons = new ArrayList<>();

    /**
     * Sends a GET for one page with a fixed flag and the user's phone as account; the result
     * arrives in onResponse or onErrorResponse, tagged LIST_ARTICLE_STATUS.
     */
    public void loadActivities(String pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", "03");
        params.put("account", StaticUser.userPhone);
        params.put("pageNumber", pageNumber);
        VolleyRequestHelper.get("http://www.server.example/ea/namecard/personal_ajax_findActivites.jspa", params, this, RequestPortUrl.LIST_ARTICLE_STATUS);
    }

    @Override
    public void onErrorResponse(VolleyError requestError, int requestCode) {

    }

    @Override
    public <T> void onResponse(T t, int requestCode) {
        // A null result leaves the list and the adapter unchanged.
        if (t == null) {
            return;
        }
        String response = t.toString();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("acticles");
            JSONObject actObj;
            PersonBean actBean;
            // Every field is read with getString, so one missing key throws, jumps to the catch
            // and drops that item and the rest of the page; items parsed before it stay in
            // persons.
            for (int i = 0; i < array.length(); i++) {
                actObj = array.getJSONObject(i);
                actBean = new PersonBean();
                actBean.setTitle(actObj.getString("title"));
                actBean.setTime(actObj.getString("time"));
                actBean.setId(actObj.getString("activitiesID"));
                actBean.setName(actObj.getString("name"));
                actBean.setFilepath(actObj.getString("picture"));
                actBean.setDescribe(actObj.getString("describe"));
                actBean.setShareLink(actObj.getString("shareLink"));
                persons.add(actBean);
            }
            // pageCount is updated only when the whole page parsed, since it is read after the
            // loop.
            pageCount = jsonObject.getInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the items already added are still shown; a new
        // adapter is built on every reply.
        adapter = new ActivityListAdapter(this, persons);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interst_activity);
        init(this);
    }

    @Override
    protected void initData(Context context) {
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //设置Pull下拉刷新
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        //点击item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, InterestShowActivity.class);
                // Positions count the list's header row, so position 1 is persons index 0.
                intent.putExtra("activitiesID", persons.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                //延迟后下拉刷新
                Handler handler = new Handler();
                // Both pull actions wait 2 * 1000 = 2000 ms, then stop the indicator before doing
                // their work.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopRefresh();
                        // Clearing and notifying before the request empties the screen until the
                        // new first page arrives.
                        persons.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        currentPage = 1;
                        loadActivities("1");
                        // The toast shows before the reply comes, so it does not reflect the
                        // request's result.
                        ToastUtils.show("刷新成功");
                    }
                }, 2 * 1000);
            }

            @Override
            public void onLoadMore() {
                //延迟后上拉加载
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        // The page after the last one loaded is requested while there are more
                        // pages. Otherwise nothing is requested, but the toast still shows.
                        if (currentPage < pageCount) {
                            currentPage++;
                            loadActivities(currentPage + "");
                        }
                        ToastUtils.show("加载完成");
                    }
                }, 2 * 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        // Each return to this screen reloads from page 1, so items from later pages are dropped.
        persons.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadActivities("1");
        super.onResume();
    }

    @Override
    protected void initView(Context context) {
        addButton = (TextView) findViewById(R.id.tv_add);
        backButton = (ImageView) findViewById(R.id.fanhui);
        listView = (XListView) findViewById(R.id.refresh_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, InterestCompileActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
