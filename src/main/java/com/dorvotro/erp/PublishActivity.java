/*
 * Shows a list of document titles fetched with finishType "publishyes" and opens the detail screen
 * for the tapped one. onCreate sets the layout and calls init. After that call, initView has bound
 * the list and back button, and initData has sent the request and attached an adapter. The success
 * callback later fills two parallel lists: titles for display and docIds for lookup. A tap stores
 * the matching id in the shared DictData.docId, which PublishDetailsActivity reads to load the
 * document body.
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

import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;
import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishActivity extends BaseActivity {
    private ListView listView;
    private ImageView btnBack;
    private ArrayAdapter<String> adapter;
    private HashMap<String,Object> params=new HashMap<>();
    /**
     * Kept index-aligned with titles, because both are appended together in onSuccess. A list
     * position therefore picks the id of the row shown at that position.
     */
    private ArrayList<String> docIds = new ArrayList<>();
    /**
     * Backing list of the adapter. Adding to it and then calling notifyDataSetChanged is what
     * makes new rows appear.
     */
    private ArrayList<String> titles = new ArrayList<>();

    private RequestCallback.ErrorCallback errorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }
    };

    private RequestCallback.SuccessCallback<String> successListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DraftsListBean draftsListBean=new JsonParser().fromJson(response,DraftsListBean.class);
            // Rows are added only when the result field equals "data"; any other value leaves both
            // lists unchanged. Rows are appended rather than replaced, so each successful response
            // adds its items after any rows already shown.
            if (draftsListBean.getResult().equals("data")){
                ListBean[] lists=draftsListBean.getList();
                for (ListBean listBean : lists){
                    titles.add(listBean.getTitle());
                    docIds.add(listBean.getDocId());
                }
                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(PublishActivity.this,"",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void initData(Context mContext) {
        // The request carries the staff id read from preferences (empty default when none is
        // stored) and the module and organization ids held in the static DictData fields.
        params.put("finishType","publishyes");
        params.put("staffID",PrefUtil.getString(mContext, "erp_staffid",""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);
        ApiRequester.getInstance(this).getPublishDocListAlt(params,successListener,errorListener);
        // Built over titles itself rather than a copy, so rows appended later by the callback show
        // up once the adapter is notified.
        adapter=new ArrayAdapter<>(this,R.layout.listitem,titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static DictData field is how the detail screen learns which document to
                // fetch; the intent carries no extras.
                DictData.docId=docIds.get(position);
                Intent intent = new Intent(PublishActivity.this,PublishDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(Context mContext) {
        listView=(ListView)findViewById(R.id.listView_06);
        btnBack=(ImageView) findViewById(R.id.btnBack_06);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish);
        init(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.this.onBackPressed();
            }
        });
    }
}
