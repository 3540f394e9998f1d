/*
 * Lists the current user's leave requests and lets a long press delete one after confirmation.
 * initData queries by company, organization and staff id, and the list callback appends each
 * record's fields to five parallel lists whose entry i describes the same record. The adapter
 * reads three of those lists. A confirmed delete sends the record key, finds that key's current
 * row when the reply arrives, and the delete callback removes that row from all five lists. The
 * back and add buttons navigate and then close this screen.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotro.bean.LeaveBean;
import com.dorvotro.bean.LeaveListBean;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import app.adapter.LeaveAdapter;
import app.constant.DictData;
import app.network.ApiRequester;
import app.base.BaseActivity;
import app.log.PrefUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：请假事件
 */
public class LeaveActivity extends BaseActivity {

	/**
	 * Built over the same list objects that the callbacks change, so each change is followed by
	 * notifyDataSetChanged to redraw the rows.
	 */
	private LeaveAdapter adapter;
	/**
	 * Request map for deletes, created only in initData; each confirmed delete overwrites its
	 * single "dtMyleave.key" entry.
	 */
	private HashMap<String,Object> params;
	/**
	 * Read from the "loginType" intent extra, defaulting to false; when true, the back button only
	 * closes this screen.
	 */
	private boolean loginType;
	/**
	 * Row of the record being deleted, set from the key's current index when the reply arrives and
	 * read by deleteSuccessCallback.
	 */
	private int selectedPosition;
	/**
	 * Parallel lists: they are appended together and removed together, so they keep the same
	 * length and index order.
	 */
	private ArrayList<String> staffNames = new ArrayList<String>();
	private ArrayList<String> addTimes = new ArrayList<String>();
	private ArrayList<String> leaveTypes = new ArrayList<String>();
	private ArrayList<String> leaveIds = new ArrayList<String>();
	private ArrayList<String> leaveKeys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init so the views can be found by id.
		setContentView(R.layout.leave);

		//登录类型
		loginType = getIntent().getBooleanExtra("loginType",false);
		init(this);
	}

	@Override
	protected void initView(Context ctx) {
		TextView txtAdd = (TextView) findViewById(R.id.txAdd_leave);
		ListView lv = (ListView) findViewById(R.id.lv_leave);
		ImageView imgV_back = (ImageView)findViewById(R.id.btn_Back_04);
		LeaveClickListener mClickListener = new LeaveClickListener();
		txtAdd.setOnClickListener(mClickListener);
		imgV_back.setOnClickListener(mClickListener);
		// leaveIds and leaveKeys are not given to the adapter; they are only used for lookups and
		// removals.
		adapter = new LeaveAdapter(LeaveActivity.this, addTimes, staffNames, leaveTypes);
		lv.setAdapter(adapter);

		// Nothing is sent until the dialog is confirmed; cancelling does nothing.
		lv.setOnItemLongClickListener((parent, view, position, id) -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(LeaveActivity.this, R.style.BDAlertDialog);
			builder.setMessage("是否要删除这条请假单！");
			builder.setPositiveButton("确定", (dialog, which) -> {
				// The record's key is kept so its current row is looked up when the response
				// arrives, even if another delete was confirmed meanwhile.
				final String deleteKey = leaveKeys.get(position);
				params.put("dtMyleave.key",deleteKey);
				ApiRequester.getInstance(LeaveActivity.this).deleteByLeave(params,response -> {
					// indexOf returns -1 when the key is no longer listed, and then the reply is
					// ignored: no row is removed and no toast is shown.
					selectedPosition = leaveKeys.indexOf(deleteKey);
					if (selectedPosition >= 0) {
						deleteSuccessCallback.onResponse(response);
					}
				},deleteErrorCallback);
			});
			builder.setNegativeButton("取消", (dialog, which) -> {
			});
			builder.create().show();
			// Returns false, so the long press is not consumed; no item click listener is set
			// here.
			return false;
		});
	}

	/**
	 * 查询用户所有的请假单
	 */
	@Override
	protected void initData(Context ctx) {
		// Local map, separate from the params field; three entries, hence capacity 3.
		HashMap<String,Object> params = new HashMap<String,Object>(3);
		// An empty string is sent when the preference is missing; the same applies to the staff
		// id.
		params.put("checkComID",PrefUtil.getString(ctx,"erp_comId",""));
		params.put("checkOrgID", DictData.currentOrgId);
		params.put("staffID",PrefUtil.getString(ctx,"erp_staffid",""));
		ApiRequester.getInstance(this).getOfficeList(params,listSuccessCallback,listErrorCallback);
		// The field used by deletes is only created here, so the long-press handler depends on
		// initData having run.
		this.params = new HashMap<>();

	}
	//================网络请求===================
	//查询用户所有的请假单
	private Response.Listener<String> listSuccessCallback = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {

			Gson parser = new Gson();
			LeaveBean leaveBean = parser.fromJson(response,LeaveBean.class);
			// Only a result of "data" fills the lists; any other result shows a "no leave
			// requests" toast. Rows are appended to whatever the lists already hold.
			if("data".equals(leaveBean.getResult())){
				List<LeaveListBean> list = leaveBean.getList();
				for(LeaveListBean item : list){
					staffNames.add(item.getStaffname());
					addTimes.add(item.getAddtime());
					leaveTypes.add(item.getLeaveType());
					leaveIds.add(item.getId());
					leaveKeys.add((item.getKey()));
				}
			}else{
				LoadingDialog.showToast(LeaveActivity.this,"暂无请假单！");
			}
			// Called on both branches, so the list redraws even when nothing was added.
			adapter.notifyDataSetChanged();
		}
	};
	private Response.ErrorListener listErrorCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError requestError) {
			// A network failure only shows a toast and leaves the lists as they were.
			LoadingDialog.showToast(LeaveActivity.this, "加载失败，请稍后重试！");
		}
	};

	//根据key删除请假单
	private Response.ErrorListener deleteErrorCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError requestError) {
			LoadingDialog.showToast(LeaveActivity.this, "删除失败！");
		}
	};

	private Response.Listener<String> deleteSuccessCallback = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Gson parser = new Gson();
			StringResultBean stringResultBean = parser.fromJson(response,StringResultBean.class);
			// Only "suc" removes the row; any other result leaves the lists unchanged and shows a
			// failure toast.
			if("suc".equals(stringResultBean.getResult())){
				// remove(int) removes by index, the row found by key just before this callback
				// ran.
				staffNames.remove(selectedPosition);
				addTimes.remove(selectedPosition);
				leaveTypes.remove(selectedPosition);
				leaveIds.remove(selectedPosition);
				leaveKeys.remove(selectedPosition);
				adapter.notifyDataSetChanged();
                LoadingDialog.showToast(LeaveActivity.this, "删除成功！");
			}else{
				 LoadingDialog.showToast(LeaveActivity.this, "删除失败！");
			}

		}
	};

	//==========操作======================================
	private class LeaveClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			int id = v.getId();
			if (id == R.id.btn_Back_04) {
				// When loginType is true, no screen is opened, but finish below still closes this
				// one.
				if(!loginType){
					intent = new Intent(LeaveActivity.this, ConstructActivity.class);
					startActivity(intent);
				}
			} else if (id == R.id.txAdd_leave) {
				intent = new Intent(LeaveActivity.this, AddLeaveActivity.class);
				startActivity(intent);
			} else {
				// Clicks from other views return here without closing the screen.
				return;
			}
			// Reached only from the back and add branches.
			finish();
		}

	}


}
