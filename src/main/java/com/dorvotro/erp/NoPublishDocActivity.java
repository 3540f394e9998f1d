/*
 * Lists published documents for the saved staff member, module and organization, and opens the
 * detail screen for a tapped entry. initData builds the request from preferences and DictData,
 * sends it, and then attaches an adapter over titles. The success callback appends each entry's
 * title and docId in step and refreshes the list. A tap stores the matching docId in
 * DictData.docId, which NoPublicDetailsActivity reads to fetch the page.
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

import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class NoPublishDocActivity extends BaseActivity {

    private ListView listView;
    private ImageView backButton;

    private HashMap<String,Object> params = new HashMap<String,Object>();
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to titles: index i in both lists belongs to the same entry.
     */
    private ArrayList<String> docIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void initData(Context context) {
        // module and checkOrgID are the values GongWenActivty stored in DictData; the staff id
        // falls back to "" when it has not been saved.
        params.put("finishType","publish");
        params.put("staffID", PrefUtil.getString(context,"erp_staffid",""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);

        // Uses listView from initView, and the callback notifies adapter, so both must be assigned
        // before the response is delivered.
        ApiRequester.getInstance(NoPublishDocActivity.this).getPublishDocList(params,responseListener,errorListener);

        adapter = new ArrayAdapter<String>(this,R.layout.listitem,titles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //从docIds的position中取出当前公文的id
                DictData.docId = docIds.get(position);

                Intent intent = new Intent(NoPublishDocActivity.this,NoPublicDetailsActivity.class);
                // This list stays open, so going back from the detail returns here.
                startActivity(intent);

            }
        });
    }

    private RequestCallback.ErrorCallback errorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }

    };

    private RequestCallback.SuccessCallback<String> responseListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DraftsListBean result = new JsonParser().parse(response,DraftsListBean.class);
            // Only a result of "data" carries entries; anything else leaves the list empty and
            // shows a toast. equals is called on the literal, so a null result takes the else
            // branch.
            if ("data".equals(result.getResult())) {
                for (ListBean b : result.getList()) {
                    titles.add(b.getTitle());
                    docIds.add(b.getDocId());
                }
                // titles backs the adapter, so notifying it is enough to show the new rows.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.show("");
            }
        }
    };

    @Override
    protected void initView(Context context) {
        listView = (ListView)this.findViewById(R.id.listView_05);
        backButton = (ImageView)this.findViewById(R.id.btnBack_05);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicdoc);
        this.init(this);

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
