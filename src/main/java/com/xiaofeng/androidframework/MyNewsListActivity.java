/*
 * Loads the first page of the user's own news (newsType 0) into a list with check boxes. It caps
 * how many rows may be checked by the number of links the caller already holds, then hands the
 * checked items back. The check state is kept on each DataBean through setChose, so counting and
 * returning both scan the news list instead of keeping a separate selection set.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.NewsListAdapter;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;

/**
 * The user's own news, to pick links from. "length" is how many links the caller already holds
 * (at most five in all). 确定 returns the picked items as "list" (ArrayList of DataBean) with
 * result code 100.
 */
public class MyNewsListActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    /**
     * Total cap shared with the links the caller already holds, not a per-visit limit.
     */
    private static final int MAX_LINKS = 5;
    private final ArrayList<DataBean> news = new ArrayList<>();
    private NewsListAdapter adapter;
    private ListView listView;
    /**
     * Slots left for this visit, computed once in initData; if the caller already holds five or
     * more it is zero or less, and every check is refused.
     */
    private int allowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news_list);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        findViewById(R.id.fanhui).setOnClickListener(v -> finish());
        findViewById(R.id.btn_news_ok).setOnClickListener(v -> returnPicked());
        listView = findViewById(R.id.lv_my_news);
    }

    @Override
    protected void initData(Context context) {
        // For example, length 3 gives allowed 2, so a third check is refused; a missing extra
        // counts as 0, allowing five.
        allowed = MAX_LINKS - getIntent().getIntExtra("length", 0);
        adapter = new NewsListAdapter(news, this, 0, 0, new NewsListAdapter.OnCheckChangeListener() {
            @Override
            public void onUnchecked(int pos) {
                // Clearing the flag is enough to free a slot, because pickedCount recounts the
                // flags on every check.
                news.get(pos).setChose(false);
            }

            @Override
            public void onChecked(int pos) {
                // The count is taken before this row is set, so the test means "already at the
                // cap".
                if (pickedCount() >= allowed) {
                    ToastUtils.show("最多添加五个网址");
                } else {
                    news.get(pos).setChose(true);
                }
                // The refresh runs whether or not the check was accepted, so rows are redrawn
                // after a refusal too.
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        params.put("account", StaticUser.userPhone);
        // Only page 1 is requested, and no more pages are ever loaded.
        params.put("pageNumber", "1");
        params.put("newsType", "0");
        VolleyRequestHelper.get("http://www.portal.example/ea/android/mobileNews_findNewsBy.jspa", params, this, 0);
    }

    /**
     * Recounts from the beans' flags on each call, so it stays right after unchecks without a
     * separate counter.
     */
    private int pickedCount() {
        int count = 0;
        for (DataBean bean : news) {
            if (bean.isChose()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Picked items come back in list order, not tap order; an empty pick shows a message and keeps
     * the screen open instead of returning an empty list.
     */
    private void returnPicked() {
        ArrayList<DataBean> picked = new ArrayList<>();
        for (DataBean bean : news) {
            if (bean.isChose()) {
                picked.add(bean);
            }
        }
        if (picked.isEmpty()) {
            ToastUtils.show("请选择新闻");
            return;
        }
        // An ArrayList goes in as a Serializable extra, so DataBean must be serializable for the
        // result to reach the caller; the caller matches on code 100.
        setResult(100, new Intent().putExtra("list", picked));
        finish();
    }

    @Override
    public <T> void onResponse(T response, int requestid) {
        if (response == null) {
            return;
        }
        try {
            // Expects an object holding an array "pp"; getString throws if any of the four keys is
            // missing, which ends the loop but keeps the items already added.
            JSONArray array = new JSONObject(response.toString()).getJSONArray("pp");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                DataBean bean = new DataBean();
                bean.setGoodsID(obj.getString("goodsID"));
                bean.setNewtitle(obj.getString("newtitle"));
                bean.setNewpicpath(obj.getString("newpicpath"));
                bean.setDate(obj.getString("newtime"));
                // Each item's view link is built from its goodsID; this url is what the caller
                // receives for the item.
                bean.setUrl("http://www.appserver.example/ea/android/mobileNews_viewNewBy.jspa?goodsID="
                        + bean.getGoodsID());
                news.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The refresh also runs after a parse failure, so any items added before it still show.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestid) {
        ToastUtils.show("加载失败");
    }
}
