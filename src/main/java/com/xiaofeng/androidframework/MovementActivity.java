/*
 * Shows a list of activities loaded from a server for the current user's phone number. Every time
 * the screen resumes, it empties the list and requests page 1. The response handler appends one
 * PersonBean per entry and refreshes the adapter. The add button opens MovementCompileActivity,
 * and the back button closes the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.adapter.ActivityListAdapter;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.PersonBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovementActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener{
	private ImageView btnBack;
	private XListView listView;
	private ActivityListAdapter adapter;
	/**
	 * Shared with the adapter, which is built over this same list in initView, so changes show
	 * after notifyDataSetChanged.
	 */
	private List<PersonBean> persons = new ArrayList<PersonBean>();
	private TextView tvAdd;

	/**
	 * Sends a GET request with flag "03", the user's phone as account and the given page. The
	 * reply comes back to onResponse or onErrorResponse with the LIST_ARTICLE_STATUS flag.
	 */
	public void loadActivities(String page) {


		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "03");
		String phone = StaticUser.userPhone;
		params.put("account", phone);
		params.put("pageNumber", page);
		String url = "http://www.appserver.example/ea/namecard/personal_ajax_findActivites.jspa";
		VolleyRequestHelper.get(url, params,this,  RequestPortUrl.LIST_ARTICLE_STATUS);
	}
	
	@Override
	protected void initData(Context ctx) {
		tvAdd.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void initView(Context ctx) {
		tvAdd = (TextView) findViewById(R.id.tv_add);
		btnBack = (ImageView) findViewById(R.id.fanhui);
		listView = (XListView) findViewById(R.id.refresh_list);
		adapter = new ActivityListAdapter(this, persons);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.tv_add:
			Intent i = new Intent(this, MovementCompileActivity.class);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.movement_activity);
		init(MovementActivity.this);

	}

	@Override
	public void onErrorResponse(VolleyError error, int flag) {


	}

	@Override
	public <T> void onResponse(T response, int flag) {


		// A null reply is ignored and leaves the list as it is.
		if (response == null) return;
		String data = response.toString();
        try {
            JSONObject xx = new JSONObject(data);
            
            // The array key is spelled "acticles". getString throws on any missing field, and the
            // catch below then keeps the items already added but skips the notifyDataSetChanged
            // call.
            JSONArray jsArray = xx.getJSONArray("acticles");
            JSONObject js = null;
            for(int i=0;i < jsArray.length();i++){
                js = jsArray.getJSONObject(i);
                PersonBean p = new PersonBean();
                p.setTitle(js.getString("title"));
                p.setTime(js.getString("time"));
                p.setId(js.getString("activitiesID"));
                p.setName(js.getString("name"));
                p.setFilepath(js.getString("picture"));
                p.setDescribe(js.getString("describe"));
                p.setShareLink(js.getString("shareLink"));
                persons.add(p);
            }
            adapter.notifyDataSetChanged();
            js.getInt("pageCount");
        }catch(Exception e){
            e.printStackTrace();
        }

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing first and then requesting page 1 means that returning from the add screen
		// reloads the whole list instead of appending duplicates.
		persons.clear();	
		
		loadActivities("1");
		// Runs before the reply arrives, so the list shows empty until onResponse fills it.
		adapter.notifyDataSetChanged();
		
	}
}
