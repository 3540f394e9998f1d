/*
 * Lists the user's travel records and lets a long press delete one. initView builds a query from
 * stored company and staff ids plus the current organization, requests the list, and binds an
 * adapter over three of five parallel lists; listsuccess fills all five in server order. A long
 * press asks for confirmation in a dialog and sends a delete by the row's key. The success path
 * then removes that row from every list. The five lists must keep the same length and order,
 * because one index addresses a record across all of them.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.bean.StringResultBean;
import com.dorvotro.bean.TravelBean;
import com.dorvotro.bean.TravelListBean;
import com.dorvotro.util.Utils;
import com.xiaofeng.androidframework.R;

import lib.http.core.RequestCallback;
import app.json.JsonParser;
import app.constant.DictData;
import app.adapter.LeaveAdapter;
import app.log.PrefUtil;
import app.network.ApiRequester;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelActivity extends BaseActivity {
	private ImageView reback02;
	private TextView txAdd_touchu;
	private LeaveAdapter travelAdapter;
	/**
	 * Index i across staffname, travelid, travelcause, addtime and key describes a single record.
	 */
	private ArrayList<String> staffname=new ArrayList<String>();
	private ArrayList<String> travelid=new ArrayList<String>();
	private ArrayList<String> travelcause=new ArrayList<String>();
	private ArrayList<String> addtime=new ArrayList<String>();
	private ArrayList<String> key=new ArrayList<String>();
	private HashMap<String, Object> map=new HashMap<String, Object>();
	/**
	 * Rebuilt for each confirmed delete and holds only the key parameter.
	 */
	private HashMap<String, Object> delbytravelmap;
	/**
	 * Row index of the record being deleted. It is set from the key just before delsuccess runs
	 * and is shared between the two callbacks.
	 */
	private int del;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel);
		init(this);
	}

	@Override
	protected void initData(Context context) {
		txAdd_touchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TravelActivity.this,AddTralvelActivity.class);
				startActivity(intent);
			}
		});
		
		reback02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back explicitly opens ConstructActivity and finishes this screen, rather than
				// returning to whatever screen launched it.
				Intent intent=new Intent(TravelActivity.this,ConstructActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void initView(Context context) {
		txAdd_touchu=(TextView) findViewById(R.id.txAdd_travel);
		ListView lv=(ListView) findViewById(R.id.lv_travel);
		reback02=(ImageView) findViewById(R.id.reback02);
		// Query values come from stored preferences and from the shared DictData organization id.
		map.put("companyid", PrefUtil.getString(context,"erp_comId", ""));
		map.put("organizationid", DictData.currentOrgId);
		map.put("staffid", PrefUtil.getString(context,"erp_staffid", ""));
		// The request is sent before travelAdapter is created. listsuccess calls
		// notifyDataSetChanged on the adapter, so it must exist by the time a response is
		// delivered.
		ApiRequester.getInstance(this).getListByTravel(map, listsuccess, listfailed);

		// Only addtime, staffname and travelcause are shown. travelid and key are kept only for
		// lookup and removal.
		travelAdapter=new LeaveAdapter(this, addtime, staffname, travelcause);
		lv.setAdapter(travelAdapter);
		
		//长按监听器 删除出差单
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				
				// arg2 is the pressed row's position. It is final so the dialog listener can read
				// it after this method has returned.
				AlertDialog.Builder builder=new AlertDialog.Builder(TravelActivity.this, R.style.BDAlertDialog);
				builder.setMessage("是否要删除这条请假单！");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//删除
						delbytravelmap=new HashMap<String, Object>();
						// The record's key is kept so its current row is looked up into del when
						// the response arrives, even if other rows were removed meanwhile.
						final String delKey=key.get(arg2);
						delbytravelmap.put("dtMytravel.key", delKey);
						ApiRequester.getInstance(TravelActivity.this).deleteByTravel(delbytravelmap, new RequestCallback.SuccessCallback<String>() {

							@Override
							public void onSuccess(String response) {
								// Example: with keys [A, B, C], pressing row 2 sends C. If row 0
								// was removed before this response, indexOf(C) is 1 and that row
								// is removed. If C is already gone, del is -1 and nothing changes.
								del=key.indexOf(delKey);
								if (del >= 0) {
									delsuccess.onSuccess(response);
								}
							}
						}, delfailed);
					}
				});
				
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				});
				
				AlertDialog alertDialog=builder.create();
				alertDialog.show();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * On a load failure the list stays empty and the user is told.
	 */
	private RequestCallback.ErrorCallback listfailed = error -> {
		Utils.showShortToast(TravelActivity.this, "加载出差单失败！");
	};
	
	private RequestCallback.SuccessCallback<String> listsuccess = new RequestCallback.SuccessCallback<String>() {

		@Override
		public void onSuccess(String response) {
			JsonParser jsonParser = new JsonParser();
			TravelBean travelBean = jsonParser.parse(response, TravelBean.class);
			// Records are appended only when the result is "data"; any other result shows a toast.
			// Lists are not cleared first, so a second successful load would duplicate every row.
			if ("data".equals(travelBean.getResult())) {
				for (TravelListBean travelListBean : travelBean.getList()) {
					travelid.add(travelListBean.getId());
					staffname.add(travelListBean.getStaffname());
					addtime.add(travelListBean.getAddtime());
					travelcause.add(travelListBean.getTravelcause());
					key.add(travelListBean.getKey());
				}
			}else {
				Utils.showShortToast(TravelActivity.this, "暂无出差单据！");
			}
			// Called on both branches so the list view always reflects the current lists.
			travelAdapter.notifyDataSetChanged();
		}
	};
	
	private RequestCallback.ErrorCallback delfailed = error -> {
		Utils.showShortToast(TravelActivity.this, "删除失败！");
	};
	
	private RequestCallback.SuccessCallback<String> delsuccess = new RequestCallback.SuccessCallback<String>() {

		@Override
		public void onSuccess(String response) {
			JsonParser jsonParser = new JsonParser();
			StringResultBean travelBean = jsonParser.parse(response, StringResultBean.class);
			// Any result other than "suc" shows a failure toast and leaves all five lists
			// unchanged.
			if ("suc".equals(travelBean.getResult())) {
				// del is an int, so ArrayList.remove(int) removes by position, not by value. The
				// same index applied to all five lists keeps them aligned.
				travelid.remove(del);
				staffname.remove(del);
				addtime.remove(del);
				travelcause.remove(del);
				key.remove(del);
				travelAdapter.notifyDataSetChanged();
				Utils.showShortToast(TravelActivity.this, "删除成功！");
			}else {
				Utils.showShortToast(TravelActivity.this, "删除失败！");
			}
		}
	};

}
