/*
 * Lists the staff who can receive the current document and, on a tap, submits the action held in
 * DictData.actionType with that person as receiver or auditor. initView builds the receiver
 * request from DictData, shows a loading dialog and fetches the list; callback fills two parallel
 * lists, names for display and staff IDs for lookup by position. The tap either posts an approval
 * or transfer record, saves a leave, overtime or travel form, or opens AppendCommentActivity. Each
 * save callback opens the matching form screen and finishes this one, so the user does not come
 * back here. Every form field comes from static DictData or preferences set by earlier screens.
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
import com.dorvotro.bean.BackResult;
import com.dorvotro.bean.PeopleBean;
import com.dorvotro.bean.PeopleListBean;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.erp.main.LeaveActivity;
import com.dorvotro.erp.main.OverTimeActivity;
import com.dorvotro.erp.main.TravelActivity;
import com.dorvotro.util.LoadingDialog;
import com.dorvotro.util.ResponseDecoder;
import com.xiaofeng.androidframework.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//选人员


public class ChoosePersonActivty extends BaseActivity {
	private ListView chooselist;
	private ArrayAdapter<String> adapter;
	/**
	 * Request parameters for the receiver list, filled once in initView from DictData receiver
	 * department and company.
	 */
	private HashMap<String, Object> chooseparams=new HashMap<String, Object>();
	/**
	 * Display names; index i here and in staffidlist always describe the same person, because
	 * callback appends to both in one loop.
	 */
	private ArrayList<String> list=new ArrayList<>();
	private ArrayList<String> staffidlist=new ArrayList<>();
	
	/**
	 * Parameters for examineRecord; kept across taps, so a second tap overwrites the same keys
	 * rather than starting empty.
	 */
	private HashMap<String, Object> params=new HashMap<>();
	
	private ImageView backp;
	/**
	 *  点击确定
	 */
	private HashMap<String, String> leaveParams;//保存请假单参数
    private HashMap<String, String> overtimeParams;//保存加班单参数
    private HashMap<String, String> travelParams;//保存出差单参数
	  
	
	/**
	 * On a network error only the loading dialog is closed; the lists stay empty and nothing is
	 * shown.
	 */
	private Response.ErrorListener failureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissLoading();
		}
	};
	/**
	 * Receiver-list response handler; runs once per request made in initView.
	 */
	private Response.Listener<String> callback = new Response.Listener<String>() {
		@Override
		public void onResponse(String t) {
			// The raw body goes through ResponseDecoder before Gson maps it onto PeopleBean.
			String receiverdata = ResponseDecoder.removeBackslashes(t);
			
			PeopleBean initdata = new Gson()
					.fromJson(receiverdata, PeopleBean.class);
			
			
			// Only a result of "data" carries a staff list; any other result shows a toast and
			// leaves the list as it is.
			if ("data".equals(initdata.getResult())) {	
		
				// Names and IDs are appended at the same index, so tapping row 2 later reads
				// staffidlist.get(2) for the ID and list.get(2) for the name; entries are added,
				// never cleared.
				List<PeopleListBean> stafflist = java.util.Arrays.asList(initdata.getStafflist());
				for (int i = 0; i < stafflist.size(); i++) {
					list.add(stafflist.get(i).getStaffName());
					staffidlist.add(stafflist.get(i).getStaffID());
				}

				
			} else {

					ToastUtils.show("");

			}
			
			// Runs on both branches so the view reflects whatever list now holds, then the dialog
			// opened in initView is closed.
			adapter.notifyDataSetChanged();
			LoadingDialog.dismissLoading();
			
		}
	};
	@Override
	protected void initView(Context context) {
		chooselist=(ListView) findViewById(R.id.list_person);
		backp=(ImageView) findViewById(R.id.btn_Back07);

		// The adapter wraps list itself, so names appended in callback appear once
		// notifyDataSetChanged is called.
		adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);	

		//单据经办单位
		chooseparams.put("checkOrgID", DictData.receiverDeptId);
		chooseparams.put("", DictData.receiverCompanyId);     // 公司ID
		// The dialog shown here is closed by callback or failureCallback, whichever Volley calls.
		LoadingDialog.showLoading(ChoosePersonActivty.this, "");
		
		// The request is asynchronous; Volley delivers the response on the main thread, after
		// initView has already attached the adapter.
		ApiRequester.getInstance(this).getReceiverInfo(chooseparams, callback, failureCallback);
		
		

		chooselist.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseperson);
		init(this);
		
		
		// chooselist is only assigned in initView, so this listener can only be attached after
		// init has run.
		chooselist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				//单据经办人
				DictData.auditorId=staffidlist.get(position);  
				// Approval branch: sets the document and jump target, then falls through to the
				// shared receiver fields and examineRecord below.
				if ("agree".equals(DictData.actionType)) {
					params.put("document.docId", DictData.docId);
					params.put("jump", "approve");
				}  // 审批
				else if ("".equals(DictData.actionType)) {
					params.put("document.docId", DictData.docId);
					params.put("jump", "transfer");
				}   // 转办
				else if ("leave".equals(DictData.actionType)) {//点击确定请假
					
					// A fresh map per tap; staff ID comes from preferences, the auditor from the
					// tapped row, the rest from DictData.
					leaveParams = new HashMap<String, String>();
					leaveParams.put("dtMyleave.staffid", PrefUtil.getString(
	                    		ChoosePersonActivty.this, "erp_staffid", ""));//员工id
					leaveParams.put("dtMyleave.organizationid", DictData.currentOrgId);//组织id
					leaveParams.put("dtMyleave.companyid", PrefUtil.getString(ChoosePersonActivty.this,"", "") );//公司id
					leaveParams.put("dtMyleave.companyname", DictData.companyName);//公司名称
					leaveParams.put("dtMyleave.staffname", DictData.staffName);//提交人名称
					leaveParams.put("dtMyleave.organizationname", DictData.currentOrgName);//组织名称
					leaveParams.put("dtMycheck.auditorid", DictData.auditorId);//人员id
					leaveParams.put("dtMycheck.auditorname", list.get(position));//人员名称
					leaveParams.put("dtMycheck.auditororgid", DictData.receiverDeptId);//组织id
					leaveParams.put("dtMycheck.auditororgname", DictData.receiverDeptName);//组织名称
					leaveParams.put("dtMycheck.auditorcompanyid", DictData.receiverCompanyId);//公司id
					leaveParams.put("dtMycheck.auditorcompanyname", DictData.receiverCompanyName);//公司名称
					// These four fields are stored URL-encoded and decoded here, e.g. "10%3A30"
					// becomes "10:30" and "+" becomes a space; if decoding fails the remaining
					// keys are simply missing.
					try {
						leaveParams.put("dtMyleave.leaveType", URLDecoder.decode(DictData.leaveType, "utf-8"));//类型
						leaveParams.put("dtMyleave.leaveReason", URLDecoder.decode(DictData.leaveContent, "utf-8"));//原因
						leaveParams.put("dtMyleave.leaveStartDate", URLDecoder.decode(DictData.leaveStartTime, "utf-8"));//开始时间
						leaveParams.put("dtMyleave.leaveEndDate", URLDecoder.decode(DictData.leaveEndTime, "utf-8"));//结束时间
					} catch (UnsupportedEncodingException e) {			
						e.printStackTrace();
					}

					// The return after the request skips the examineRecord code below; the outcome
					// is handled by leaveCallback.
					ApiRequester.getInstance(ChoosePersonActivty.this).saveOrEditLeave(leaveParams, leaveCallback, leaveFailureCallback);

					return;   //请假
				}
				else if ("overtime".equals(DictData.actionType)) {//点击确定加班
					// Unlike the leave form, staff, organisation and company keys are unprefixed
					// and the values are sent as stored, without URL decoding.
					overtimeParams = new HashMap<String, String>();
					overtimeParams.put("staffid", PrefUtil.getString(ChoosePersonActivty.this,"erp_staffid", ""));
					overtimeParams.put("organizationid", DictData.currentOrgId);
					overtimeParams.put("companyid", PrefUtil.getString(ChoosePersonActivty.this, "",""));//公司id
					overtimeParams.put("dtMyovertime.companyname", DictData.companyName);//公司名称
					overtimeParams.put("dtMyovertime.overTimeStartDate", DictData.overtimeStartTime);//开始时间
					overtimeParams.put("dtMyovertime.overTimeEndDate",DictData.overtimeEndTime);//结束时间
					overtimeParams.put("dtMyovertime.overTimeSort", DictData.overtimeType);//类型
					overtimeParams.put("dtMyovertime.overTimeReason", DictData.overtimeReason);//加班原因
					overtimeParams.put("dtMyovertime.overTimeContent", DictData.overtimeContent);//加班内容
					overtimeParams.put("dtMycheck.auditorid", DictData.auditorId);//人员id
					overtimeParams.put("dtMycheck.auditorname", list.get(position));//人员名称
					overtimeParams.put("dtMycheck.auditororgid", DictData.receiverDeptId);//组织id
					overtimeParams.put("dtMycheck.auditororgname", DictData.receiverDeptName);//组织名称
					overtimeParams.put("dtMycheck.auditorcompanyid", DictData.receiverCompanyId);//公司id
					overtimeParams.put("dtMycheck.auditorcompanyname", DictData.receiverCompanyName);//公司名称
					
					// Result handled by overtimeCallback; the return keeps the approval request
					// from also running.
					ApiRequester.getInstance(ChoosePersonActivty.this).saveOvertime(overtimeParams, overtimeCallback, overtimeFailureCallback);
					return;
				}
				else if ("travel".equals(DictData.actionType)) {//点击确定出差
					
					//获取上传数据
					travelParams = new HashMap<String, String>();
					// Travel form: same auditor fields as leave and overtime, with dates, cause
					// and apply date from DictData.
					travelParams.put("staffid", PrefUtil.getString(ChoosePersonActivty.this, "erp_staffid", ""));//员工id
					travelParams.put("organizationid", DictData.currentOrgId);//组织id
					travelParams.put("companyid", PrefUtil.getString(ChoosePersonActivty.this, "", ""));//公司id
					travelParams.put("dtMytravel.startDate", DictData.travelStartTime);//开始时间
					travelParams.put("dtMytravel.endDate", DictData.travelEndTime);//结束时间
					travelParams.put("dtMytravel.travelcause", DictData.travelContent);//出差事由
					travelParams.put("dtMytravel.applyDate", DictData.travelApplyDate);//申请时间
					travelParams.put("dtMycheck.auditorid", DictData.auditorId);//人员id
					travelParams.put("dtMycheck.auditorname", list.get(position));//人员名称
					travelParams.put("dtMycheck.auditororgid", DictData.receiverDeptId);//组织id
					travelParams.put("dtMycheck.auditororgname", DictData.receiverDeptName);//组织名称
					travelParams.put("dtMycheck.auditorcompanyid", DictData.receiverCompanyId);//公司id
					travelParams.put("dtMycheck.auditorcompanyname", DictData.receiverCompanyName);//公司名称
					
					//发送请求
					ApiRequester.getInstance(ChoosePersonActivty.this).saveTravel(travelParams, travelCallback, travelFailureCallback);
					
					return;
				}// 出差申请
				else{
					
					// Any other actionType sends nothing and opens the comment screen, finishing
					// this one.
					Intent i=new Intent(ChoosePersonActivty.this,AppendCommentActivity.class);
					startActivity(i);
					finish();
					return;
					
				}// 跳转审批意见界面		

				//最新审批
				params.put("document.receiverID", staffidlist.get(position));
				// Only the approval and transfer branches reach this point; the receiver is the
				// tapped staff ID plus the receiver department and company from DictData.
				params.put("document.receiverDeptID", DictData.receiverDeptId);    //单据经办组织ID
				params.put("document.receiverCompanyID", DictData.receiverCompanyId);  //单据经办公司ID

				// The outcome is handled by examineCallback.
				ApiRequester.getInstance(ChoosePersonActivty.this).examineRecord(params, examineCallback, examineFailureCallback);
			}
		});
		

		// Back opens ChooseDocActivty explicitly and finishes, rather than relying on the back
		// stack.
		backp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in=new Intent(ChoosePersonActivty.this,ChooseDocActivty.class);
				startActivity(in);
				ChoosePersonActivty.this.finish();  //结束当前activity
			}
		});

	}
	

	/**
	 * Approval request errors are ignored; no dialog was opened for this request.
	 */
	private Response.ErrorListener examineFailureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	};
	private Response.Listener<String> examineCallback = new Response.Listener<String>() {
		@Override
		public void onResponse(String t) {

			// Parsed directly with Gson, without ResponseDecoder; "success" shows a toast, opens
			// NoReadActivty and finishes.
			BackResult json=new Gson().fromJson(t, BackResult.class);

			if(json.getResult().equals("success")){
                         ToastUtils.show("");
				Intent in=new Intent(ChoosePersonActivty.this,NoReadActivty.class);
				startActivity(in);
				finish(); // 结束当前 ChoosePersonActivty
			}
			else {

			ToastUtils.show("");
			}
		}

	};
	//发送失败
	private Response.ErrorListener leaveFailureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	};
	//点击确定请假
	private Response.Listener<String> leaveCallback = new Response.Listener<String>() {
		//发送成功
		@Override
		public void onResponse(String t) {
			
			// On the success branch a toast is shown, LeaveActivity is opened and this screen
			// finishes; otherwise only a toast.
			StringResultBean result=new Gson().fromJson(t, StringResultBean.class);
			
			String s = result.getResult();
			if("".equals(s)){
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
				Intent in=new Intent(ChoosePersonActivty.this,LeaveActivity.class);
				ChoosePersonActivty.this.startActivity(in);
				ChoosePersonActivty.this.finish();
			}else{
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
			}
			
			
		}
	};
	//发送失败
	private Response.ErrorListener overtimeFailureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	};
	//点击确定加班
	private Response.Listener<String> overtimeCallback = new Response.Listener<String>() {
		//发送成功
		@Override
		public void onResponse(String t) {
			
			// Same pattern as leaveCallback, returning to OverTimeActivity on success.
			StringResultBean result=new Gson().fromJson(t, StringResultBean.class);
			
			String s = result.getResult();
			if("".equals(s)){
				
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
				Intent in=new Intent(ChoosePersonActivty.this,OverTimeActivity.class);
				ChoosePersonActivty.this.startActivity(in);
				ChoosePersonActivty.this.finish();
			}else{
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
			}
			
			
		}
	};
	//发送失败
	private Response.ErrorListener travelFailureCallback = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	};
	//点击确定出差
	private Response.Listener<String> travelCallback = new Response.Listener<String>() {
		//发送成功
		@Override
		public void onResponse(String t) {
			
			// Same pattern as leaveCallback, returning to TravelActivity on success.
			StringResultBean result=new Gson().fromJson(t, StringResultBean.class);
			String s = result.getResult();
			if("".equals(s)){
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
				Intent in=new Intent(ChoosePersonActivty.this,TravelActivity.class);
				ChoosePersonActivty.this.startActivity(in);
				ChoosePersonActivty.this.finish();
				
			}else{
				LoadingDialog.showToast(ChoosePersonActivty.this, "");
			}
		}
	};
	
	/**
	 * Left empty because loading and adapter setup happen in initView.
	 */
	@Override
	protected void initData(Context context) {
		
	}
	
}
