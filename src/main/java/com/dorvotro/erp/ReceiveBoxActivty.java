/*
 * Lists received documents and hands the chosen one to RecieveDetailActivity. onCreate calls init.
 * After that call, initView has bound the list and back button, and initData has shown a loading
 * dialog, sent the receive-box request without a finishType, attached an adapter over titles and
 * wired up the clicks. The success callback appends titles and ids in parallel and then dismisses
 * the dialog; the error callback only dismisses it.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;
import lib.http.core.RequestCallback;
import app.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ReceiveBoxActivty extends BaseActivity {
    private ListView listView;
    private ImageView btnBack;
    private ArrayAdapter<String> adapter;
    private HashMap<String,Object> params=new HashMap<>();
    private ArrayList<String> docIds = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Dismissing here keeps the loading dialog from staying on screen when the request fails.
     */
    private RequestCallback.ErrorCallback errorListener = error -> LoadingDialog.dismissLoading();

    private RequestCallback.SuccessCallback<String> successListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DraftsListBean draftsListBean=new JsonParser().fromJson(response,DraftsListBean.class);
            // Comparing from the literal side means a null result falls into the else branch
            // instead of throwing. Items are appended, so a second response would add to the rows
            // already shown.
            if ("data".equals(draftsListBean.getResult())) {
                for (ListBean listBean : draftsListBean.getList()) {
                    titles.add(listBean.getTitle());
                    docIds.add(listBean.getDocId());
                }
                adapter.notifyDataSetChanged();
            }
            else
                ToastUtils.show("");
            // Runs after either branch, so the dialog closes whether or not rows were added.
            LoadingDialog.dismissLoading();
        }
    };

    @Override
    protected void initData(Context mContext) {
        params.put("staffID", PrefUtil.getString(mContext, "erp_staffid",""));
        params.put("module", DictData.module);
        params.put("checkOrgID", DictData.checkOrgId);
        // Shown just before the request is sent; each callback dismisses it.
        LoadingDialog.showLoading(mContext,"");
        ApiRequester.getInstance(this).getReceiveBoxList(params,successListener,errorListener);
        adapter=new ArrayAdapter<>(this,R.layout.listitem,titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes docIds correctly because both lists grow together in onSuccess.
            DictData.docId=docIds.get(position);
            startActivity(new Intent(ReceiveBoxActivty.this,RecieveDetailActivity.class));
            // Finishing removes the list from the back stack, so going back from the detail screen
            // does not return to it.
            finish();
        });
        btnBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void initView(Context mContext) {
        listView=(ListView)findViewById(R.id.listView2);
        btnBack=(ImageView) findViewById(R.id.btnBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receivebox);
        init(this);

    }

}
