/*
 * Lists the current user's articles in a pull-to-refresh XListView, paging through a server
 * endpoint. loadArticles sends a GET with the user's phone and a page number. onResponse appends
 * the parsed entries to the shared articles list and stores the total page count. onResume,
 * pull-to-refresh and load-more all drive loadArticles: the first two clear the list and restart
 * at page 1, while load-more asks for the next page only while currentPage is below pageCount.
 * Tapping a row opens that article's detail screen, and the add button opens the editor.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ActivityListAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
    private final List<PersonBean> articles = new ArrayList<>();
    private ActivityListAdapter adapter;
    private XListView listView;
    private ImageView backButton;
    private TextView addButton;

    /**
     * Total pages reported by the last response. It stays 0 until a response arrives, so load-more
     * requests nothing before then.
     */
    private int pageCount;
    private int currentPage = 1;

    public void loadArticles(String pageIndex) {
        Map<String, String> params = new HashMap<>(3);
        params.put("flag", "02");
        params.put("account", StaticUser.userPhone);
        params.put("pageNumber", pageIndex);
        VolleyRequestHelper.get("http://www.platform.example/ea/namecard/personal_ajax_findActivites.jspa", params, this, RequestPortUrl.LIST_ARTICLE_STATUS);
    }


    @Override
    protected void initData(Context context) {
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            Intent intent = new Intent();
            intent.setClass(context, ArticleShowActivity.class);
            // position - 1 indexes articles, so the row at position 1 opens the first article.
            intent.putExtra("activitiesID", articles.get(position - 1).getId());
            startActivity(intent);
        });
        XListView.XListViewListener listener = new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Both listeners wait two seconds before acting. The refresh empties the list and
                // resets to page 1 before requesting, so the reply replaces rows rather than
                // duplicating them.
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    articles.clear();
                    currentPage = 1;
                    loadArticles("1");
                    ToastUtils.show("刷新成功");
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    // With pageCount 3 and currentPage 2, this asks for page 3. At currentPage 3
                    // nothing is requested, though the toast still shows.
                    if (currentPage < pageCount) {
                        currentPage++;
                        loadArticles(currentPage + "");
                    }
                    ToastUtils.show("加载完成");
                }, 2000);
            }
        };
        listView.setXListViewListener(listener);
    }

    @Override
    protected void initView(Context context) {
        addButton = (TextView) findViewById(R.id.tv_add);
        backButton = (ImageView) findViewById(R.id.fanhui);
        listView = (XListView) findViewById(R.id.refresh_list);
        adapter = new ActivityListAdapter(this, articles);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fanhui) {
            finish();
        } else if (id == R.id.tv_add) {
            startActivity(new Intent(this, ArticleCompileActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.article_activity);
        init(this);
    }

    @Override
    public void onErrorResponse(VolleyError requestError, int i) {

    }

    @Override
    public <T> void onResponse(T t, int i) {
        if (t != null) {// 请求回调
            String result = t.toString();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("acticles");
                // Each element must carry all six keys. A missing key throws and ends the loop, so
                // earlier entries stay added while pageCount keeps its old value.
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject jo = jsonArray.getJSONObject(a);
                    PersonBean person = new PersonBean();
                    person.setTitle(jo.getString("title"));
                    person.setTime(jo.getString("time"));
                    person.setId(jo.getString("activitiesID"));
                    person.setName(jo.getString("name"));
                    person.setFilepath(jo.getString("picture"));
                    person.setDescribe(jo.getString("describe"));
                    articles.add(person);
                }
                pageCount = jsonObject.getInt("pageCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so whatever was appended is still shown.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        // Reloads from page 1 on every return to the screen. This also covers the first load after
        // onCreate and picks up articles added in the editor.
        articles.clear();
        currentPage = 1;
        loadArticles("1");
        super.onResume();
    }

}
