/*
 * Shows draft documents for the current staff member, module and checking organisation; tapping
 * one stores its ID in DictData.docId and opens DraftsDetailsActivity. initView looks up the
 * views; initData builds the request from preferences and DictData, shows a loading dialog, sends
 * it and binds the adapter. callback fills parallel title and ID lists, and onCreate attaches the
 * back listener after init.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.constant.DictData;
import app.network.ApiRequester;
import app.base.BaseActivity;
import app.log.PrefUtil;

import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DraftsActivity extends BaseActivity {
    private ListView lv1;
    private ArrayAdapter<String> adapter;
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Document IDs, index-aligned with doctitlelist because both are appended together in
     * callback.
     */
    private ArrayList<String> docidlist = new ArrayList<>();
    private ArrayList<String> doctitlelist = new ArrayList<>();
    private ImageView backButton;

    /**
     * On error only the loading dialog is closed; the list stays empty.
     */
    private Response.ErrorListener failureCallback = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        	LoadingDialog.dismissLoading();
        }
    };
    private Response.Listener<String> callback = new Response.Listener<String>() {
        @Override
        public void onResponse(String t) {
            // Parsed directly into DraftsListBean; only a "data" result appends titles and IDs,
            // otherwise a toast is shown.
            DraftsListBean drafts = new Gson()
                    .fromJson(t, DraftsListBean.class);
            String result = drafts.getResult();
            if ("data".equals(result)) {
                ListBean[] list = drafts.getList();
                for (ListBean item : list) {
                    doctitlelist.add(item.getTitle());
                    docidlist.add(item.getDocId());
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(DraftsActivity.this, "",
                        Toast.LENGTH_SHORT).show();

            }
            // Runs on both branches to close the dialog opened in initData.
            LoadingDialog.dismissLoading();
        }
    };

    @Override
    protected void initView(Context context) {
        lv1 = (ListView) findViewById(R.id.listView1);
        backButton = (ImageView) findViewById(R.id.btnBack);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drafts);
        init(this);
        backButton.setOnClickListener((v)->{

				
				onBackPressed();
        });
    }

	@Override
	protected void initData(Context context) {
		// Staff ID from preferences; module and checking organisation come from DictData, set by
		// earlier screens.
		params.put("staffID", PrefUtil.getString(context,"erp_staffid", ""));
		params.put("module", DictData.module);
		params.put("checkOrgID", DictData.checkOrgId);
		
		LoadingDialog.showLoading(context, "");
		// The adapter is created right after in the same main-thread pass, before Volley delivers
		// the response.
		ApiRequester.getInstance(this).getDocDraftList(params, callback,
				failureCallback);
		adapter = new ArrayAdapter<>(this, R.layout.listitem, doctitlelist);
		lv1.setAdapter(adapter);
		
		lv1.setOnItemClickListener((p, v, position, id)->{

				
				// Row n maps to docidlist.get(n); the ID is handed to the details screen through
				// DictData.
				DictData.docId = (docidlist.get(position));//单据id
				
				Intent intent = new Intent(DraftsActivity.this,
						DraftsDetailsActivity.class);
				startActivity(intent);
				// Finishing removes this list from the back stack, so back from the details screen
				// skips it.
				finish();
		});
		
	}
}
