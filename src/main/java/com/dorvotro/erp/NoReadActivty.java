/*
 * Lists documents in the examine state for the saved staff member, module and organization, and
 * opens NoReadDetailsActivity for a tapped entry. initView builds the request parameters; onCreate
 * sends them, attaches an adapter over titles and sets up the tap and back handlers. The success
 * callback appends titles and docIds in parallel, and a tap hands over the chosen id only through
 * DictData.docId.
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

import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件列表展示
 */
public class NoReadActivty extends BaseActivity {

    private ListView listView;
    private ImageView backButton;

    /**
     * Built in initView, and it must be filled before onCreate sends the request.
     */
    private HashMap<String,Object> params;

    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> docIds = new ArrayList<>();

    private ArrayAdapter adapter;

    @Override
    protected void initData(Context context) {

    }

    private RequestCallback.ErrorCallback errorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }

    };

    @Override
    protected void initView(Context context) {
        listView = (ListView)this.findViewById(R.id.listView3);
        backButton = (ImageView)this.findViewById(R.id.btnBack2);

        //存储请求参数
        params = new HashMap<>();
        // finishType is the only parameter that differs from the published-list request; module
        // and checkOrgID are read from DictData as set on the selection screen.
        params.put("finishType", "examine");
        params.put("staffID", PrefUtil.getString(context,"erp_staffid",""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);
    }

    private RequestCallback.SuccessCallback<String> responseListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DraftsListBean result = new JsonParser().parse(response, DraftsListBean.class);
            // Only a "data" result adds rows; otherwise a toast is shown and the list stays as it
            // was.
            if (result.getResult().equals("data")) {
                for (ListBean b : result.getList()) {
                    titles.add(b.getTitle());
                    docIds.add(b.getDocId());
                }
                // titles backs the adapter, so appending and then notifying updates the visible
                // list.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(NoReadActivty.this,"", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noread);
        this.init(this);

        //请求公文列表，点击条目后在详情页查看公文
        ApiRequester.getInstance(NoReadActivty.this).getDocList(params,responseListener,errorListener);

        // Created right after the request is queued; the callback depends on adapter being set by
        // the time it notifies.
        adapter = new ArrayAdapter<String>(this, R.layout.listitem, titles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // docIds lines up with the tapped title because both lists were appended together.
                DictData.docId = docIds.get(position);
                Intent intent = new Intent(NoReadActivty.this,NoReadDetailsActivity.class);
                startActivity(intent);
                // finish() drops this list, so going back from the detail screen does not return
                // here.
                finish();
            }
        });


        //返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
