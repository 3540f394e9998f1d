/*
 * Lets the user pick accounts from a searchable list and returns the chosen accounts to the
 * caller. Two GET requests supply the list, one for all accounts and one filtered by the search
 * text. Both responses go through onResponse, which replaces the connections list and resets the
 * selection. Row taps and the select-all control edit selectedMembers, which is keyed by account.
 * The confirm button sends those keys back as a string array with RESULT_OK. The select-all flag
 * is a static field on ConnectionAdapter2, so its value is shared beyond this activity.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import com.xiaofeng.adapter.ConnectionAdapter2;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.entity.StaticUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddMemberActivity extends BaseActivity implements View.OnClickListener, VolleyRequestHelper.ResponseListener {
	private ImageView returnButton;
	private ImageView clearTextButton;
	private ImageView checkBox;
	private TextView confirmButton;
	private LinearLayout allLayout;
	private EditText searchEdit;
	private String searchKeyword;
	private ListView memberListView;
	private ConnectionAdapter2 connectionAdapter;
	private ArrayList<ConnectionBean> connections = new ArrayList<>();
	/**
	 * Maps each selected account to its display name; keying by account means each member is held
	 * at most once.
	 */
	private Map<String, String> selectedMembers = new HashMap<>();
	ConnectionBean currentConnection = null;
	
	private void searchAccounts(String keyword){	
		Map<String, String> params=new HashMap<>();
		params.put("sccId", StaticUser.userid);
      	params.put("parameter", keyword);

		// Request type 2049 is passed, but onResponse parses every response the same way and
		// expects an AllVIPlist array.
		VolleyRequestHelper.get("http://www.shop-server.example/ea/android/sajax_ea_findAllVipAccount.jspa", params, this, 2049);
	}
	
	private void loadAllAccounts(){		
		Map<String, String> params=new HashMap<>();
		params.put("sccId", StaticUser.userid);

		VolleyRequestHelper.get("http://www.shop-server.example/ea/android/sajax_ea_findAccount.jspa", params, this, RequestPortUrl.GROUP_ADDFRIEND_STATUS);	
	}
	
	/**
	 * Copies the keys in HashMap iteration order, so the returned order need not match the list
	 * order.
	 */
	private List<String> getToBeAddMembers(){
		List<String> formatted = new ArrayList<>();
		for (String key : selectedMembers.keySet()) {
			formatted.add(key);
		}
		return formatted;
	}
	
	public void confirmSelection(){
		Intent addMemberIntent = new Intent();
		List<String> members = getToBeAddMembers();
		// An empty selection still finishes with RESULT_OK and a zero-length array.
		String[] toAdd = members.toArray(new String[0]);
		addMemberIntent.putExtra("newmembers", toAdd);
		setResult(RESULT_OK, addMemberIntent);
		finish();
	}
	
	@Override
	protected void initData(Context mcontext) {
		connectionAdapter=new ConnectionAdapter2(connections);
		memberListView.setAdapter(connectionAdapter);
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private ConnectionAdapter2.ConnectionViewHolder holder;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the tapped row by its account: a selected account is removed and its
				// checkbox drawn off, otherwise it is added with its name and drawn on; the holder
				// is read from the row view's tag.
				holder = (ConnectionAdapter2.ConnectionViewHolder) view.getTag();
				if (selectedMembers.containsKey(connections.get(position).getAccount())) {
					selectedMembers.remove(connections.get(position).getAccount());
					holder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
				} else {
					selectedMembers.put(connections.get(position).getAccount(), connections.get(position).getName());
					holder.checkBox.setBackgroundResource(R.mipmap.dx_checkbox_on);
				}
			}
		});
	}
		
	public void initListener(){
		searchEdit.addTextChangedListener(new TextWatcher() {  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before,  
	                    int count) {    
	            }  
	  
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count,  
	                    int after) {  
	            }  
	              
	            @Override  
	            public void afterTextChanged(Editable s) {   
	                searchKeyword = searchEdit.getText().toString();  
	                // Empty text reloads the full list and hides the clear button; any other text
	                // runs a server search. This fires on every edit, including the setText("")
	                // from the clear button, so each keystroke sends a request.
	                if("".equals(searchKeyword))  
	                {  
	                	loadAllAccounts();
	                	clearTextButton.setVisibility(View.INVISIBLE);  
	                }  
	                else  
	                {  
	                    searchAccounts(searchKeyword);  
	                    clearTextButton.setVisibility(View.VISIBLE);  
	                }  
	            }  
	        });  
	}
	
	@Override
	protected void initView(Context mcontext) {
		returnButton = (ImageView) findViewById(R.id.img_return);
		confirmButton = (TextView) findViewById(R.id.perfact);
		clearTextButton = (ImageView) findViewById(R.id.ivClearText);
		searchEdit = (EditText) findViewById(R.id.et_search);
		allLayout = (LinearLayout) findViewById(R.id.all);
		checkBox = (ImageView) findViewById(R.id.checkbox);
		memberListView = (ListView) findViewById(R.id.listview);
		returnButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		clearTextButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.groupaddmember);
		init(this);
		// The full list is requested before the text watcher is attached, so the first load does
		// not rely on a text change.
		loadAllAccounts();
		initListener();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfact:
			confirmSelection();
			break;
		case R.id.img_return:// 返回
			finish();
			break;
		case R.id.all:
			// Select-all starts from an empty selection each time, so switching it off leaves
			// nothing selected.
			selectedMembers.clear();
			if (ConnectionAdapter2.selectAllState == 0) {
				for (int i = 0; i < connections.size(); i++) {
					// Indices 0 through 500 pass this check, so at most 501 accounts are selected.
					if (i <= 500) {
						selectedMembers.put(connections.get(i).getAccount(), connections.get(i).getName());
					}
				}

				checkBox.setBackgroundResource(R.mipmap.dx_checkbox_on);
				ConnectionAdapter2.selectAllState = 1;
			} else {
				checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
				ConnectionAdapter2.selectAllState = 0;
			}
			connectionAdapter.notifyDataSetChanged();
			break;
		case R.id.ivClearText:
			searchEdit.setText("");
		}
	}

	@Override
	public <T> void onResponse(T array, int volleyRequestType) {
		if(array == null)
		{
			return;
		}
		String response = array.toString();
		try {
			// Each response replaces the list and clears both the selection and the select-all
			// state, so choices made before a new search are dropped.
			selectedMembers.clear();
			connections.clear();
			ConnectionAdapter2.selectAllState = 0;		
			checkBox.setBackgroundResource(R.mipmap.dx_checkbox_off);
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("AllVIPlist");
			for(int i=0; i<jsonArray.length();i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
                
				currentConnection = new ConnectionBean();
			// getString throws when a key is missing, which ends the loop but keeps the rows
			// parsed so far; the adapter is still refreshed afterwards.
			currentConnection.setName(jsonObj.getString("name"));
			currentConnection.setAccount(jsonObj.getString("account"));
			currentConnection.setCusType(jsonObj.getString("cusType"));
			currentConnection.setPicpath(jsonObj.getString("picpath"));
			connections.add(currentConnection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		connectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Failed requests leave the current list and selection unchanged.
	 */
	@Override
	public void onErrorResponse(VolleyError ex, int volleyRequestType) {
	}
}
