/*
 * Lists the companies linked to the current user and opens a follow-up screen for the chosen one.
 * initView binds CompanyGroupAdapter to the companies list and starts a GET request with the user
 * id. onResponse parses the "company" array, fills in defaults for some fields, and switches
 * between the list and the empty-state layout. initData wires row taps: type 291 opens
 * CorporateAddressBookActivity and any other type opens AutoCallChoseNetPeopleActivity, passing
 * the group name, type, body and company id. Tapping tv3 opens ReceiveNoteActivity with a
 * platform-join page whose query includes the user's phone.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaofeng.adapter.CompanyGroupAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.CompanyNameId;
import com.xiaofeng.entity.StaticUser;

import com.android.volley.VolleyError;
import app.util.log.LogUtil;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoseGsActivity extends BaseActivity  implements View.OnClickListener, 
VolleyRequestHelper.ResponseListener {

	private ListView listView;
	private RelativeLayout gsLayout, emptyLayout;
	private CompanyGroupAdapter companyAdapter;
	/**
	 * Initialized at declaration so the adapter built in initView has a list before any response
	 * arrives; onResponse appends to it and then notifies the adapter.
	 */
	private List<CompanyNameId> companies = new ArrayList<CompanyNameId>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_gs_group);
		init(this);
	}
	@Override
	protected void initView(Context context) {
		gsLayout = (RelativeLayout) this.findViewById(R.id.gs_rl);
		TextView tv3 = (TextView) this.findViewById(R.id.tv3);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.no_group);
		listView = (ListView) this.findViewById(R.id.listview);
		tv3.setOnClickListener(this);

		companyAdapter = new CompanyGroupAdapter(this, companies);
		listView.setAdapter(companyAdapter);
		// The request starts here, before initData sets the row click listener; the reply comes
		// back later through onResponse.
		getComList();
	}
	@Override
	protected void initData(Context context) {
		// The type is captured once and defaults to 0 when the extra is missing; body may be null.
		final int type =getIntent().getIntExtra("type", 0);
		final String body =getIntent().getStringExtra("body");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String groupName = companyAdapter.getItem(position).getCompanyName();
				Intent intent = new Intent();
				// For example, a type of 291 opens the address-book screen, while 0 or any other
				// value opens the auto-call picker.
				intent.setClass(ChoseGsActivity.this,getIntent().getIntExtra("type", 0)==291?
						CorporateAddressBookActivity.class:AutoCallChoseNetPeopleActivity.class);
				intent.putExtra("groupName", groupName);
				intent.putExtra("type",type);
				intent.putExtra("body",body);
				intent.putExtra("companyId",companyAdapter.getItem(position).getCompanyId());
				// Request code 0 is used; onActivityResult only delegates to super, so whatever
				// the child returns is not read here.
				startActivityForResult(intent,0);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv3:
				Intent intent = new Intent(this, ReceiveNoteActivity.class);
				intent.putExtra("title", "申请加入联营经济平台会员");
				intent.putExtra("url", "http://www.service.example/ea/wfjplatform/ea_getPlatform.jspa" + "?type=" + "getPlatform" + "&user=" + StaticUser.userPhone);
				intent.putExtra("isreturn", "0");
				startActivity(intent);
				break;
		}
	}
	private void getComList(){
		// Capacity 1 fits the single "sccId" parameter.
		Map<String, String> params =  new HashMap<>(1);
		params.put("sccId", StaticUser.userid);
		VolleyRequestHelper.get("http://www.service.example/ea/android/sajax_ea_findConpany.jspa", params, this, RequestPortUrl.GS_GROUP_STATUS);
	}
	@Override
	public <T> void onResponse(T data, int what) {
		// A null reply returns without touching the views, so both layouts keep their initial
		// visibility.
		if(data==null)return;
		String jsonString = data.toString();
			switch (what)
			{
				case RequestPortUrl.GS_GROUP_STATUS:
					try {
						// A reply without a "company" array throws and lands in the catch, which
						// shows the empty layout.
						JSONArray arr = new JSONObject(jsonString).getJSONArray("company");
						LogUtil.recordOrderInfo(arr.toString());
						if (arr.length() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Entries are appended without clearing the list first, so a second
							// response would duplicate rows.
							for (int i=0; i < arr.length(); i++){
								JSONObject obj = arr.getJSONObject(i);
								CompanyNameId company = new CompanyNameId();
								String comnamer = obj.getString("companyname");
								String comid = obj.getString("companyid");
								// getString throws when a key is absent, so every entry needs all
								// five of these keys; otherwise the catch hides the list, even
								// though earlier entries were already added.
								String account = obj.getString("account");
								String hxid = obj.getString("hxID");
								String industry = obj.getString("industryType");
								//companyId: 公司id
								//companyName: 公司名称
								//companyAddress: 公司地址
								//companyPeople: 公司规模
								//companyOther: 公司所属行业
								//companyType: 公司分类
								company.setCompanyId(comid);
								company.setCompanyName(comnamer);
								company.setCompanyAddress(comnamer);
								company.setCompanyOther("互联网公司");
								// Keeps the last path segment of the industry: "a/b/c" gives "c"
								// and "a/" gives "a", while an empty value or a lone "/" keeps the
								// default.
								if (!TextUtils.isEmpty(industry) && !"/".equals(industry)) {
									String indu[] = industry.split("/");
									company.setCompanyOther(indu[indu.length - 1]);
								}
								company.setCompanyPeople("20-100人");
								// Also required: a missing "comScale" throws like the keys above,
								// and an empty value keeps the default scale.
								String scale = obj.getString("comScale");
								if (!TextUtils.isEmpty(scale)) {
									company.setCompanyPeople(scale);
								}
								company.setCompanyType("已上市");
								companies.add(company);
							}
							companyAdapter.notifyDataSetChanged();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);

					}
					break;
			default:
				break;
	}
	}
	/**
	 * Network errors are ignored, so the screen keeps its initial layout with no rows.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int what) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		gsLayout.setOnClickListener(null);
	}
}
