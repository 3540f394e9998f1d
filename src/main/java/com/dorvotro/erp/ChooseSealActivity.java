/*
 * Lists the seals available to the current staff member and, on a tap, stores the chosen seal's
 * attachment in DictData.sealAttachment before opening ShowSealActivty. initData looks up the
 * views, requests the seal list and binds the adapter; callback fills two parallel lists, stamp
 * names for display and attachment values by position. onCreate attaches the back listener after
 * init, because backButton is assigned in initData.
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

import app.constant.DictData;
import app.network.ApiRequester;
import app.base.BaseActivity;
import app.log.PrefUtil;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.ChooseSeal;
import com.dorvotro.bean.SealList;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//选择印章
public class ChooseSealActivity extends BaseActivity {
	private ListView sealListView;
	private ArrayAdapter<String> sadapter;
	/**
	 * Request parameters: one key from preferences plus the staff ID saved under "erp_staffid".
	 */
	private HashMap<String, Object> schoosePapram = new HashMap<>();
	private ArrayList<String> slist = new ArrayList<>();
	/**
	 * Attachment values, index-aligned with slist because both are appended in the same loop.
	 */
	private ArrayList<String> malist=new ArrayList<>();
	/**
	 * Parses the decoded body into ChooseSeal; only a "data" result appends seals, anything else
	 * shows a toast.
	 */
	private Response.Listener<String> callback = new Response.Listener<String>() {
		@Override
		public void onResponse(String t) {
			String sealdata = ResponseDecoder.removeBackslashes(t);
			ChooseSeal sinitData = new Gson().fromJson(sealdata, ChooseSeal.class);
			if ((sinitData.getResult()).equals("data")) {
				List<SealList> seallist = java.util.Arrays.asList(sinitData.getSeallist());
				for (int i = 0; i < seallist.size(); i++) {
					slist.add(seallist.get(i).getStampName());
					malist.add(seallist.get(i).getScanningAccessories());
				}
				// Refresh only on success; on failure the list keeps its previous contents.
				sadapter.notifyDataSetChanged();
			} else {
				
				
				ToastUtils.show("");
				
			}
		}
	};
	private Intent intent;
	private ImageView backButton;
	
	@Override
	protected void initData(Context context) {
		sealListView = (ListView) findViewById(R.id.listSeal);
		backButton = (ImageView) findViewById(R.id.btnB1);
		// 所需参数
		schoosePapram.put("", PrefUtil.getString(context,"", "") );
		schoosePapram.put("staffID", PrefUtil.getString(context, "erp_staffid", ""));
		// The adapter is created right after this call in the same main-thread pass, before Volley
		// can deliver the response to callback.
		ApiRequester.getInstance(this).getSealList(schoosePapram, callback, sealfailureCallback);

		sadapter = new ArrayAdapter<String>(this, R.layout.listitem, slist);
		sealListView.setAdapter(sadapter);
		sealListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent=new Intent(ChooseSealActivity.this,ShowSealActivty.class);
				//传附件数据
				DictData.sealAttachment=malist.get(position);
				startActivity(intent);
				// Finishing means back from the seal screen does not return to this list.
				ChooseSealActivity.this.finish();
			}
		});
	}

	/**
	 * Empty because view lookup happens in initData.
	 */
	@Override
	protected void initView(Context context) {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseseal);
		init(this);
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	
	/**
	 * Errors are ignored; the list simply stays empty.
	 */
	private Response.ErrorListener sealfailureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	};
}
