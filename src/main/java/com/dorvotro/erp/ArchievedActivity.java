/*
 * Lists archived documents for the module held in DictData and opens the detail screen for the one
 * the user taps. initData sends the request and binds an ArrayAdapter to titles. The success
 * callback fills titles and ids in parallel, so one list position indexes both. Tapping a row
 * stores that row's id in DictData.docId before starting RecieveDetailActivity.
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

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class ArchievedActivity extends BaseActivity {
    private ListView listView;
    private ImageView backButton;
    private ArrayAdapter<String> adapter;
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * ids and titles grow together, one entry per ListBean, and must stay the same length for the
     * position lookup in onItemClick.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private Response.ErrorListener errorCallback = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
        }
    };
    private Response.Listener<String> successCallback = new Response.Listener<String>() {
        public void onResponse(String str) {
            DraftsListBean draftsListBean = new Gson().fromJson(str, DraftsListBean.class);
            // Only the result "data" fills the list; any other result leaves the list as it is and
            // shows a toast.
            if (draftsListBean.getResult().equals("data")) {
                // Entries are appended, not replaced, so a second response would add duplicate
                // rows.
                for (ListBean listBean : draftsListBean.getList()) {
                    titles.add(listBean.getTitle());
                    ids.add(listBean.getDocId());
                }
                adapter.notifyDataSetChanged();
                return;
            }
            ToastUtils.show("");
        }
    };

    protected void initData(Context context) {
        params.put("module", DictData.module);
        params.put("", PrefUtil.get(context, "", ""));
        ApiRequester.getInstance(this).getArchivedList(params, successCallback, errorCallback);
        adapter = new ArrayAdapter<>(this, R.layout.listitem, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is handed over through the shared static rather than an Intent extra, so
                // it must be set before the activity starts.
                DictData.docId = ids.get(position);
                startActivity(new Intent(ArchievedActivity.this, RecieveDetailActivity.class));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Back uses the normal back navigation rather than starting an explicit screen.
                onBackPressed();
            }
        });
    }

    protected void initView(Context context) {
        listView = findViewById(R.id.listView12);
        backButton = findViewById(R.id.btnBack12);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.archieved);
        init(this);
    }
}
