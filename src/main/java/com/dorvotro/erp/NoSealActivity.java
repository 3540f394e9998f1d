/*
 * Lists documents waiting for a seal and hands one to NoSealDetailsActivity. initData sends a
 * request filtered by finishType "seal", the cached staff id, and DictData's module and org, then
 * binds an adapter over titles. The success listener fills titles and docIds together. A tap
 * stores the chosen docId in DictData.docId, starts the details screen and finishes this one, so
 * returning needs a fresh NoSealActivity, which the details screen starts itself.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoSealActivity extends BaseActivity {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private ImageView backButton;
    private HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * Parallel to titles: position n in the list view is docIds.get(n).
     */
    private ArrayList<String> docIds = new ArrayList<String>();
    private ArrayList<String> titles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noseal);
        init(this);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 返回上一界面
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Context context) {
        params.put("finishType", "seal");
        params.put("staffID", PrefUtil.getCache(context, "erp_staffid", ""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);
        // The response arrives after the adapter below exists, because Volley delivers listener
        // calls later on the main thread.
        ApiRequester.getInstance(this).getSealDocListAlt(params, successListener, errorListener);

        adapter = new ArrayAdapter<String>(this, R.layout.listitem, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DictData.docId = docIds.get(arg2);
                Intent intent = new Intent(NoSealActivity.this, NoSealDetailsActivity.class);
                startActivity(intent);
                // Unlike the read list, this screen closes itself; the details screen's back and
                // return paths start a new NoSealActivity, which reloads the list.
                finish();
            }
        });
    }

    @Override
    protected void initView(Context context) {
        // 初始化控件
        listView = (ListView) findViewById(R.id.listView5);
        backButton = (ImageView) findViewById(R.id.btnBack5);
    }

    /**
     * Failures are ignored and leave the list empty.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // 错误监听
            return;
        }
    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {
            // 成功监听
            DraftsListBean draftsListBean = (new Gson()).fromJson(arg0, DraftsListBean.class);
            // Only result "data" carries a list; rows are appended and never cleared.
            if (draftsListBean.getResult().equals("data")) {
                ListBean[] beans = draftsListBean.getList();
                for (ListBean bean : beans) {
                    titles.add(bean.getTitle());
                    docIds.add(bean.getDocId());
                }
                adapter.notifyDataSetChanged();
            } else
                Toast.makeText(NoSealActivity.this, "", Toast.LENGTH_SHORT).show();
        }
    };
}
