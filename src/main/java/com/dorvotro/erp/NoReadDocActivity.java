/*
 * Lists the documents the staff member has already read and opens one on tap. initData sends the
 * list request with filters from cached prefs and DictData, then binds an adapter over titles. The
 * success listener fills titles and docIds in step and refreshes the adapter. A tap writes the
 * matching docId to DictData.docId before starting NoReadDocDetailsActivity, which reads it from
 * there.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoReadDocActivity extends BaseActivity{
    private ListView listView;
    private ImageView backButton;
    private ArrayAdapter<String> adapter;
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Kept index-aligned with titles, so list position n maps to docIds.get(n).
     */
    private ArrayList<String> docIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noreaddoc);
        init(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Context context) {
        // finishType "read" selects read documents; staffID falls back to an empty string when no
        // id is cached.
        params.put("finishType", "read");
        params.put("staffID", PrefUtil.getCache(context, "erp_staffid", ""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);
        // The adapter is created after the request is sent; this works because the listener is
        // called later on the main thread, as Volley delivers responses by default.
        ApiRequester.getInstance(this).getReadDocList(params, successListener, errorListener);

        adapter = new ArrayAdapter<String>(this, R.layout.listitem, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                DictData.docId = docIds.get(arg2);
                Intent intent = new Intent(NoReadDocActivity.this, NoReadDocDetailsActivity.class);
                // This list is not finished, so Back from the details returns here.
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initView(Context context) {
        listView = (ListView) findViewById(R.id.listView_08);
        backButton = (ImageView) findViewById(R.id.btnBack_08);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            return;
        }
    };
    private Response.Listener<String> successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            DraftsListBean list = new Gson().fromJson(arg0, DraftsListBean.class);
            // Only result "data" is treated as a list; entries are appended and never cleared, so
            // each response adds to what is shown.
            if ("data".equals(list.getResult())) {
                for (ListBean bean : list.getList()) {
                    titles.add(bean.getTitle());
                    docIds.add(bean.getDocId());
                }
                adapter.notifyDataSetChanged();
            } else
                ToastUtils.show("");
        }
    };
}
